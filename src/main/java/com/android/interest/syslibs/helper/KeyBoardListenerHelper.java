/*
 * A global-layout listener on the decor view works out the keyboard height on each pass and
 * reports only changes between shown and hidden.
 */
package com.android.interest.syslibs.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Reports when the soft keyboard shows or hides over an activity, with its height.
 */
public class KeyBoardListenerHelper {
    private final View rootView;
    private OnKeyBoardChangeListener listener;
    private boolean showing;

    public KeyBoardListenerHelper(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = () -> {
            Rect visible = new Rect();
            rootView.getWindowVisibleDisplayFrame(visible);
            int screenHeight = rootView.getHeight();
            // The keyboard height is the part of the decor view below the visible frame.
            int keyboardHeight = screenHeight - visible.bottom;
            // More than a quarter of the screen counts as a keyboard: height 2000 and visible
            // bottom 1300 give 700, which exceeds 500, so it is shown.
            boolean show = keyboardHeight > screenHeight / 4;
            if (show != showing) {
                showing = show;
                // Changes that happen before a listener is set still update showing, so they are
                // never reported later.
                if (listener != null) {
                    listener.onKeyBoardChange(show, show ? keyboardHeight : 0);
                }
            }
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void setOnKeyBoardChangeListener(OnKeyBoardChangeListener listener) {
        this.listener = listener;
    }

    public interface OnKeyBoardChangeListener {
        void onKeyBoardChange(boolean isShow, int keyboardHeight);
    }
}
