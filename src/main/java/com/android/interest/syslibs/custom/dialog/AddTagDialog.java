/*
 * Collects a single tag through a length-limited text field that sits above the soft keyboard, and
 * hands the entered text to the wheel callback on confirm. A global layout listener is registered
 * in loadData and removed on dismiss. On every layout pass it reads the keyboard height, lifts the
 * input by that height plus a fixed offset, and dismisses the dialog once a keyboard that was
 * shown goes away. The input's bottom margin also records whether the keyboard was shown.
 */
package com.android.interest.syslibs.custom.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.android.interest.syslibs.R;
import com.android.interest.syslibs.utils.KeyboardUtil;
import com.android.interest.syslibs.utils.ToastUtils;

public class AddTagDialog extends BaseWheelDialog implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Character limit passed to the input field in initView.
     */
    private final int max;

    public AddTagDialog(Context context, int max, OnWheelCallback callback) {
        super(context, callback);
        this.max = max;

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setOnDismissListener(d -> {
            // Resetting the margin to 0 matters: onGlobalLayout reads a positive margin with a
            // zero keyboard height as the keyboard closing, so a leftover margin would dismiss the
            // dialog on the first layout pass after reopening.
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) $View(R.id.mInputView).getLayoutParams();
            p.bottomMargin = 0;
            $View(R.id.mInputView).setLayoutParams(p);
            addOnGlobalLayoutListener(false);
            KeyboardUtil.showKeyboard($LimitedEditText(R.id.mInputView), false);
        });
        setOnShowListener(d -> {
            $LimitedEditText(R.id.mInputView).requestFocus();
            KeyboardUtil.showKeyboard($LimitedEditText(R.id.mInputView), true);
        });
    }

    private void addOnGlobalLayoutListener(boolean isAdd) {
        if (isAdd) {
            $View(R.id.mRootView).getViewTreeObserver().addOnGlobalLayoutListener(this);
        } else {
            $View(R.id.mRootView).getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.sy_dialog_add_tag;
    }

    @Override
    protected View addChildView() {
        return null;
    }

    @Override
    protected void initView() {
        super.initView();
        $LimitedEditText(R.id.mInputView).setMaxLength(max, true);
        // Copies the field's reported result text into mResultView on every change.
        $LimitedEditText(R.id.mInputView).setOnChangedListener((editText, hasInputHint, result) -> {
            $TextView(R.id.mResultView).setText(result);
        });
    }

    @Override
    protected boolean onConfirmClick() {
        String text = $LimitedEditText(R.id.mInputView).getText().toString();
        // Returning false keeps the dialog open, since BaseWheelDialog dismisses only on true.
        if (TextUtils.isEmpty(text)) {
            new ToastUtils(getContext(), "Please enter a tag", 2).show();
            return false;
        }
        if (callback != null) {
            // The field is cleared before the callback, so a reused dialog starts empty.
            $LimitedEditText(R.id.mInputView).setText("");
            callback.callback(text);
        }
        return true;
    }

    @Override
    public void onGlobalLayout() {
        int keyboardHeight = KeyboardUtil.onGlobalLayout(getWindow());

        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) $View(R.id.mInputView).getLayoutParams();

        // 判断是否是从显示状态 变到 隐藏状态
        boolean keyboardHide = false;
        if (p.bottomMargin > 0 && keyboardHeight == 0) {
            keyboardHide = true;
        }

        if (keyboardHeight > 0) {
            // The keyboard height plus the qb_px_24 offset becomes the bottom margin that keeps
            // the input above the keyboard.
            keyboardHeight += getContext().getResources().getDimensionPixelOffset(R.dimen.qb_px_24);
            p.bottomMargin = keyboardHeight;
            $View(R.id.mInputView).setLayoutParams(p);
        }

        if (keyboardHide && isShowing()) {
            dismiss();
        }
    }

    @Override
    protected void loadData(boolean isOnCreate) {
        super.loadData(isOnCreate);
        addOnGlobalLayoutListener(true);
    }

    @Override
    protected int getDialogHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getRootViewHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
