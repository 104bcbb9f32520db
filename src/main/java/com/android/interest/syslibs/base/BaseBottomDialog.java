/*
 * Dialog built on the base dialog style with two helpers. One places the window full width at the
 * bottom, or centered at a fraction of the screen width. The other shows or hides the soft
 * keyboard, depending on whether a view has focus.
 */
package com.android.interest.syslibs.base;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.android.interest.syslibs.R;

/**
 * 底部打开的dialog或者正中放置的dialog dialog
 */
public class BaseBottomDialog extends Dialog {

    public BaseBottomDialog(Context context) {
        super(context, R.style.cnlib_dialog_base);
    }


    protected void showBottom(boolean showBottom) {
        // A scale of 0 makes a centered dialog wrap its content.
        showBottom(showBottom, 0);
    }

    protected void showBottom(boolean showBottom, double width_scale) {
        // Without a window there is nothing to position, so the call does nothing.
        if (getWindow() == null) return;
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        if (showBottom) {
            wl.x = 0;
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            wl.gravity = Gravity.BOTTOM;
        } else {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager m = getWindow().getWindowManager();
            m.getDefaultDisplay().getMetrics(dm);
            if (width_scale > 0) {
                // For example, on a screen 1080 pixels wide a scale of 0.8 gives 864; the result
                // is truncated to an int.
                wl.width = (int) (dm.widthPixels * width_scale);
            } else {
                wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
            }
            wl.gravity = Gravity.CENTER;
        }
        wl.alpha = 1.0f; // 透明度
        wl.dimAmount = 0.6f; // 黑暗度
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Hands the edited params to Dialog.onWindowAttributesChanged, which pushes them to the
        // window manager once the dialog's view is attached.
        onWindowAttributesChanged(wl);
    }

    protected void showKeyboard(boolean isShow) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isShow) {
            // With no focused view, SHOW_FORCED toggles the keyboard. Otherwise the keyboard is
            // shown for the focused view.
            if (getCurrentFocus() == null) {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            } else {
                imm.showSoftInput(getCurrentFocus(), 0);
            }
        } else {
            // Hiding needs a focused view's window token; without one nothing happens.
            if (getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
