/*
 * Dialog base that builds its content on the first show. show() calls super.show, then on the
 * first call sets the layout, positions the window, runs initView and loadData(true); later calls
 * only run loadData(false). Subclasses supply the layout and can override width, height, dim
 * amount, animation and touch pass-through.
 */
package com.android.interest.syslibs.base;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.android.interest.syslibs.R;
import com.android.interest.syslibs.base.controller.DialogViewController;

public abstract class BaseDialog extends DialogViewController {

    /**
     * Once true, setContentView is not called again. Because it is protected, a subclass that sets
     * it back to false gets the full setup on the next show.
     */
    protected boolean inited = false;
    private final boolean showBottom;

    public BaseDialog(Context context, boolean showBottom) {
        super(context);

        this.showBottom = showBottom;
    }

    @Override
    public void show() {
        try {
            // Content is set only after super.show, so the window already exists when setPosition
            // reads it.
            super.show();
            if (!inited) {
                inited = true;
                setContentView(getLayoutRes());
                setPosition();
                initView();
                loadData(true);
            } else {
                loadData(false);
            }
        } catch (Exception ignored) {
        }
    }

    private void setPosition() {
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        if (showBottom) {
            params.gravity = Gravity.BOTTOM;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            DisplayMetrics dm = new DisplayMetrics();
            window.getWindowManager().getDefaultDisplay().getMetrics(dm);
            params.gravity = Gravity.CENTER;
            // The default width is 85% of the screen; for example, 1080 gives 918.
            params.width = getDialogWidth(dm.widthPixels);
        }
        params.height = getDialogHeight();
        params.alpha = 1.0f;  // 透明度
        params.dimAmount = backgroundAlpha(); // 黑暗度 （灰色区域）

        /* set to be touched; 重点，不可随意**/
        if (isClickableBehind()) {
            // Only when isClickableBehind is true. FLAG_NOT_FOCUSABLE lets touches outside reach
            // the window behind, and the dialog then takes no key input focus.
            params.flags = params.flags | WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE; // 设置可以穿透点击事件
        }
        window.setAttributes(params);
        // Applied after the attributes, through an overridable hook.
        setWindowAnimations(window);
    }

    protected void setWindowAnimations(Window window) {
        window.setWindowAnimations(R.style.popupWindowAnim);  // 设置窗口弹出动画
    }

    protected abstract int getLayoutRes();

    protected float backgroundAlpha() {
        return 0.6f;
    }

    protected void initView() {

    }

    // 首次show时init为true，之后每次show为false
    protected void loadData(boolean init) {

    }

    // true：触摸到Dialog外部时，外部可接收触发
    protected boolean isClickableBehind() {
        return false;
    }


    // 默认占85%的屏幕宽度
    protected int getDialogWidth(int widthPixels) {
        return (int) (widthPixels * 0.85f);
    }


    protected int getDialogHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }
}
