/*
 * A horizontal RecyclerView that claims touch gestures from its scrolling parent while they are
 * mostly sideways. On each down it tells the parent not to intercept and records the raw position;
 * on each move it compares the horizontal and vertical travel since the last event. It keeps the
 * claim when horizontal travel is at least as large and releases it otherwise, so a mainly
 * vertical drag passes to the parent.
 */
package com.android.interest.syslibs.widget.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 可处理水平滑动的垂直外层的RecyclerView
 */
public class InnerHorizontalRecyclerView extends RecyclerView {


    private float lastX = 0;
    private float lastY = 0;

    public InnerHorizontalRecyclerView(Context context) {
        super(context);
    }

    public InnerHorizontalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerHorizontalRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        int deltaX = 0;
        int deltaY = 0;

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the gesture from the start, before any direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                // The first MOVE compares against where this gesture starts.
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Travel since the previous event only, e.g. 10 px across and 4 px down keeps the
                // claim, while 3 across and 8 down releases it.
                deltaX += Math.abs(x - lastX);
                deltaY += Math.abs(y - lastY);
                // Ties go to the horizontal list, so a move with no travel also keeps the claim.
                if (deltaX >= deltaY) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                lastX = x;
                lastY = y;
                break;
            default:
                break;

        }
        return super.dispatchTouchEvent(ev);
    }
}
