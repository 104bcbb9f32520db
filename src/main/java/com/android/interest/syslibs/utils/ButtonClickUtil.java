/*
 * Replaces the view's touch listener with one that only changes alpha, leaving the touch itself to
 * the view's normal handling.
 */
package com.android.interest.syslibs.utils;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Press feedback: a view turns half transparent while it is pressed.
 */
public class ButtonClickUtil {

    @SuppressLint("ClickableViewAccessibility")
    public static void setAlphaChange(View view) {
        view.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setAlpha(0.5f);
                    break;
                case MotionEvent.ACTION_UP:
                // Cancel restores the alpha when a parent takes the gesture, such as on a scroll.
                case MotionEvent.ACTION_CANCEL:
                    v.setAlpha(1f);
                    break;
            }
            // Returning false leaves the event unconsumed, so click handling still runs.
            return false;
        });
    }
}
