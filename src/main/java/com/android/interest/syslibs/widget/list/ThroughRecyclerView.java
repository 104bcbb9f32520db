/*
 * A RecyclerView that also hands each of its touch events to a sibling view given through
 * setTarget. The target gets every event that reaches onTouchEvent, and the list then handles it
 * itself, so both react to the same gesture.
 */
package com.android.interest.syslibs.widget.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 穿透其它view的点击事件, 这里用于兄弟view没有滑动, 把手势传递给它
 * <p>
 * 注意: 需先通过 setTarget 设置兄弟view
 */
public class ThroughRecyclerView extends RecyclerView {
    /**
     * Null until setTarget; until then touches go to this list alone.
     */
    private View target;

    public ThroughRecyclerView(@NonNull Context context) {
        super(context);
    }

    public ThroughRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ThroughRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTarget(View target) {
        this.target = target;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (target != null) {
            // The target's result is ignored; the return value comes only from this list's own
            // handling.
            target.dispatchTouchEvent(e);
        }
        return super.onTouchEvent(e);
    }
}
