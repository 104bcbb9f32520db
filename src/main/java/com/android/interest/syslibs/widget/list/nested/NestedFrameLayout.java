/*
 * Wraps FrameLayout so that every touch the parent offers it for interception also passes through
 * a NestedHelper. The helper is made on the first such touch and kept for the view's life.
 */
package com.android.interest.syslibs.widget.list.nested;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The FrameLayout form of NestedLinearLayout: while its child can scroll sideways, the parent
 * doesn't take the horizontal drag away from it.
 */
public class NestedFrameLayout extends FrameLayout {

    private NestedHelper helper;

    public NestedFrameLayout(Context context) {
        super(context);
    }

    public NestedFrameLayout(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (helper == null) {
            // Created on first use rather than in the constructors, so both constructors can share
            // one code path.
            helper = new NestedHelper(getContext());
        }
        helper.handleInterceptTouchEvent(this, ev);
        // The helper's work affects only its side effects; whether this layout intercepts is still
        // decided by FrameLayout's own rule.
        return super.onInterceptTouchEvent(ev);
    }
}
