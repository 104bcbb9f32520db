/*
 * Filters touch events for a RecyclerView so that a horizontal drag reaches the list only after it
 * passes the system touch slop. When a callback is set, the drag also reaches the list only while
 * the callback's canNext() returns true. The DOWN position is stored, and each MOVE is measured
 * against that position. Moves that are mostly vertical always pass through.
 */
package com.android.interest.syslibs.widget.list.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

public class CanSwipeRecyclerView extends RecyclerView {

    /**
     * Asked on each horizontal move past the slop; a false answer makes this view drop that event.
     */
    public interface OnCallback {
        boolean canNext();
    }

    private final float mTouchSlop;
    private float x, y;
    private OnCallback callback = null;

    public CanSwipeRecyclerView(Context context) {
        this(context, null);
    }

    public CanSwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCallback(OnCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            x = ev.getX();
            y = ev.getY();
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float offX = ev.getX() - x;
            float offY = ev.getY() - y;
            if (Math.abs(offX) > Math.abs(offY)) {
                if (Math.abs(offX) > mTouchSlop) {
                    if (callback != null && !callback.canNext()) {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
