/*
 * Decides for each touch event whether a container's parent may intercept, so that a horizontally
 * scrollable first child keeps horizontal drags. On down it records the start point and blocks the
 * parent; on a move past the touch slop it keeps blocking only for a mostly horizontal drag the
 * child can follow; up or cancel releases the parent.
 */
package com.android.interest.syslibs.widget.list.nested;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

class NestedHelper {

    private final float touchSlop;
    private float initialX = 0F;
    private float initialY = 0F;

    public NestedHelper(Context context) {
        // 最小滑动距离
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private boolean canChildScroll(ViewGroup nestedContainer, float orientation) {
        // The sign is flipped, so a rightward drag (positive delta) checks whether the child can
        // still scroll left.
        int axis = -(int) (orientation);

        if (nestedContainer.getChildCount() > 0) {
            return nestedContainer.getChildAt(0).canScrollHorizontally(axis);
        }

        return false;
    }

    public void handleInterceptTouchEvent(ViewGroup nestedContainer, MotionEvent event) {
        // A child that cannot scroll either way leaves parent interception untouched.
        if (!canChildScroll(nestedContainer, -1F) && !canChildScroll(nestedContainer, 1F)) {
            return;
        }

        ViewParent parent = nestedContainer.getParent();

        // 按下事件
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 记录初始化坐标
            initialX = event.getX();
            initialY = event.getY();

            // 让父view不拦截
            parent.requestDisallowInterceptTouchEvent(true);
        }
        // 移动事件
        else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // 计算相对坐标
            float dX = event.getX() - initialX;
            float dY = event.getY() - initialY;

            // Halving the horizontal distance means a drag must be over twice as wide as tall;
            // dX=40, dY=15 gives 20 > 15.
            float absX = Math.abs(dX) * 0.5f;
            float absY = Math.abs(dY) * 1.0f;

            // 判断左右滑动
            if (absX > touchSlop || absY > touchSlop) {
                boolean canScroll = (absX > absY) && canChildScroll(nestedContainer, dX);
                parent.requestDisallowInterceptTouchEvent(canScroll);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
    }
}
