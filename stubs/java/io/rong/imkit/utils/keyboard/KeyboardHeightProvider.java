/*
 * Stand-in for the IM kit's keyboard height provider (io.rong.imkit.utils.keyboard): an empty,
 * full-height popup over the activity that the soft keyboard resizes; each change of what the
 * keyboard covers is told to the observer.
 */
package io.rong.imkit.utils.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class KeyboardHeightProvider extends PopupWindow {
    private final Activity activity;
    private final View popupView;
    private KeyboardHeightObserver observer;
    private int keyboardHeight;

    public KeyboardHeightProvider(Activity activity) {
        super(activity);
        this.activity = activity;
        popupView = new View(activity);
        setContentView(popupView);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setWidth(0);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupView.getViewTreeObserver().addOnGlobalLayoutListener(this::measure);
    }

    public void setKeyboardHeightObserver(KeyboardHeightObserver observer) {
        this.observer = observer;
    }

    /** Starts watching, once the activity's window is up. */
    public void start() {
        View parent = activity.getWindow().getDecorView();
        if (!isShowing() && parent.getWindowToken() != null) {
            showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    public void stop() {
        dismiss();
    }

    private void measure() {
        Rect visible = new Rect();
        popupView.getWindowVisibleDisplayFrame(visible);
        int height = Math.max(0, activity.getWindow().getDecorView().getHeight() - visible.bottom);
        if (height == keyboardHeight) return;
        keyboardHeight = height;
        if (observer != null) {
            observer.onKeyboardHeightChanged(activity.getResources().getConfiguration().orientation, height > 0, height);
        }
    }
}
