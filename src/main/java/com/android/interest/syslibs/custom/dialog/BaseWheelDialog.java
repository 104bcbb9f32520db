/*
 * Base for wheel-style dialogs. It inflates a shared layout with confirm and cancel buttons, sizes
 * the root container, and appends the child view a subclass returns from addChildView. Confirm
 * defers to the subclass's onConfirmClick and dismisses only when that returns true; cancel always
 * dismisses.
 */
package com.android.interest.syslibs.custom.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.interest.syslibs.R;
import com.android.interest.syslibs.base.BaseDialog;

public abstract class BaseWheelDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Default selection set by setDefSelect and parsed by subclasses in loadData.
     */
    protected String initData;

    protected OnWheelCallback callback;

    public BaseWheelDialog(Context context, OnWheelCallback callback) {
        super(context, true);
        this.callback = callback;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.sy_dialog_config_base;
    }

    @Override
    protected void initView() {
        super.initView();
        $TouchableButton(R.id.mConfirmButton).setOnClickListener(this);
        $TouchableButton(R.id.mCancelButton).setOnClickListener(this);

        // The root height comes from getRootViewHeight, which defaults to qb_px_518.
        ViewGroup.LayoutParams lp = $LinearLayout(R.id.mRootView).getLayoutParams();
        lp.height = getRootViewHeight();
        $LinearLayout(R.id.mRootView).setLayoutParams(lp);

        View child = addChildView();
        // A null child, as AddTagDialog returns, leaves the layout's own content unchanged.
        if (child != null) {
            $LinearLayout(R.id.mRootView).addView(child);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mConfirmButton) {
            // Without a callback the confirm click is ignored and the dialog stays open;
            // onConfirmClick is never reached, so subclass confirm code only runs with a callback
            // set.
            if (callback == null) return;
            if (onConfirmClick()) {
                dismiss();
            }
        } else if (v.getId() == R.id.mCancelButton) {
            dismiss();
        }
    }

    protected int getRootViewHeight() {
        return getContext().getResources().getDimensionPixelOffset(R.dimen.qb_px_518);
    }

    public void setDefSelect(String defSelectValue) {
        this.initData = defSelectValue;
    }

    public void setCallback(OnWheelCallback callback) {
        this.callback = callback;
    }

    public void release() {
        onDestroy();
    }

    protected abstract boolean onConfirmClick();

    protected abstract View addChildView();
}
