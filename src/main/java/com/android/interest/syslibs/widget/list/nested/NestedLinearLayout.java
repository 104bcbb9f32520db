/*
 * A LinearLayout that routes each intercept check through NestedHelper to steer its parent's
 * interception, then intercepts exactly as a plain LinearLayout would.
 */
package com.android.interest.syslibs.widget.list.nested;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class NestedLinearLayout extends LinearLayout {

    private NestedHelper helper;

    public NestedLinearLayout(Context context) {
        super(context);
    }

    public NestedLinearLayout(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Both constructors leave the helper null, so it is created on the first intercepted
        // touch.
        if (helper == null) {
            helper = new NestedHelper(getContext());
        }

        helper.handleInterceptTouchEvent(this, ev);
        return super.onInterceptTouchEvent(ev);
    }
}
