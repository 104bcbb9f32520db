/*
 * Keeps horizontal swipes inside this pager when it is nested in a scrolling parent. The parent
 * gets the gesture only when the user drags outward past the first or last page by more than 50
 * pixels.
 */
package com.android.interest.syslibs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ChildViewPager extends ViewPager {

    private float x1;

    public ChildViewPager(Context context) {
        super(context);
    }

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action){
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                // The down point is kept as the baseline for the outward-drag test during later
                // moves.
                x1 = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // let the parent take over when swiping past the first or last page
                int curPosition = getCurrentItem();
                float x2 = ev.getX();
                // Example: on page 0 with x1 = 100 and x2 = 160, the drag is 60 > 50, so the
                // parent may intercept; at x2 = 140 it may not.
                if(curPosition == 0){
                    getParent().requestDisallowInterceptTouchEvent(x2 - x1 > 50 ? false : true);
                }else if(curPosition == getAdapter().getCount() - 1){
                    getParent().requestDisallowInterceptTouchEvent(x1 - x2 > 50 ? false : true);
                }else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;

            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
