/*
 * Creates and shows the dialog first, then puts in the layout, clears the frame and adjusts
 * gravity, animation and size through the window's attributes.
 */
package com.android.interest.syslibs.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;

/**
 * Shows an AlertDialog whose whole content is the given layout, on a transparent window, and
 * returns it so the caller can look up its views.
 */
public class AlertDialogUtil {

    public static AlertDialog showAlertDialog(Activity context, @LayoutRes int layoutId, boolean cancelable) {
        // Short form: touching outside cancels exactly when back does, the dialog is centred with
        // no animation, and the width is left to the layout.
        return showAlertDialog(context, layoutId, cancelable, cancelable, false, 0, false, 0f);
    }

    /**
     * @param bottom      dock the dialog at the bottom instead of the centre
     * @param animStyle   window animation style, 0 for none
     * @param fullScreen  let the window cover the whole screen
     * @param widthScale  window width as a share of the screen width, 0 to wrap the content
     */
    public static AlertDialog showAlertDialog(Activity context, @LayoutRes int layoutId, boolean cancelable,
                                              boolean canceledOnTouchOutside, boolean bottom, int animStyle,
                                              boolean fullScreen, float widthScale) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // show() must come before setContentView, because the dialog builds its own content when
        // first shown and would replace a layout set earlier.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(layoutId);
        // Transparent, so only the layout's own background and corners are drawn.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = bottom ? Gravity.BOTTOM : Gravity.CENTER;
        if (animStyle != 0) {
            params.windowAnimations = animStyle;
        }
        // fullScreen wins over widthScale; otherwise the height is left as it was.
        if (fullScreen) {
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
        } else if (widthScale > 0) {
            // Example: a 1080-pixel-wide screen with widthScale 0.8 gives 864 pixels; the cast
            // truncates any fraction.
            params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * widthScale);
        }
        // The changed attributes take effect only once they are written back.
        window.setAttributes(params);
        return dialog;
    }
}
