/*
 * Intercepting every event sends the gesture to the host itself, which then declines it.
 */
package com.android.interest.syslibs.widget.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Hosts a list that the user can't scroll: touches never reach the child, which only moves when
 * code scrolls it.
 */
public class NoScrollableHost extends FrameLayout {

    public NoScrollableHost(Context context) {
        super(context);
    }

    public NoScrollableHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes each gesture away from the child from its first event on.
        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Not consuming the down event means the rest of the gesture goes to the parent instead.
        return false;
    }
}
