/*
 * Stretches a chosen zoom view when its host IScaleView is dragged down at its start, and springs
 * the view back on release. The host passes every touch event to dispatchTouchEvent. Vertical drag
 * distance, scaled by mScrollRate, is added to the view's height through its layout params,
 * optionally scaling the width to keep the aspect ratio. The baseline size is taken once the view
 * has been measured, and the host's reset() runs whenever the height returns to that baseline.
 */
package com.android.interest.syslibs.widget.scale;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

class ScaleHelper {

    private final IScaleView scaleView;

    private View mZoomView;
    private int maxHeight = -1;
    private boolean changeWidth = true;

    private float firstX;
    private float firstY;

    private int mZoomViewWidth;
    private int mZoomViewHeight;

    /**
     * Fraction of drag distance turned into extra height: a 100 px drag adds 30 px.
     */
    private final float mScrollRate = 0.3f;

    /**
     * Milliseconds of restore animation per pixel of extra height: 200 px springs back in 60 ms.
     */
    private final float mRestoreRate = 0.3f;

    private boolean isScrolling;
    private boolean isScrollDown;

    public ScaleHelper(IScaleView scaleView) {
        this.scaleView = scaleView;
    }

    public void setZoomView(View mZoomView) {
        this.mZoomView = mZoomView;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public void setChangeWidth(boolean changeWidth) {
        this.changeWidth = changeWidth;
    }

    public void dispatchTouchEvent(MotionEvent ev) {
        if(mZoomView == null){
            return;
        }

        // This retries on each event until the view has a measured height, and after that the
        // baseline stays fixed.
        if (mZoomViewHeight <= 0) {
            mZoomViewWidth = mZoomView.getMeasuredWidth();
            mZoomViewHeight = mZoomView.getMeasuredHeight();
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                firstX = ev.getX();
                firstY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getY() - firstY) < Math.abs(ev.getX() - firstX)) {
                    return;
                }
                isScrollDown = false;
                // The first vertical move at the start re-anchors to the finger, so the offset
                // begins at 0 and isScrolling is set.
                if (!isScrolling) {
                    if (scaleView.canScrollStart()) {
                        return;
                    } else {
                        firstX = ev.getX();
                        firstY = ev.getY();
                    }
                }
                int mOffset = (int) ((ev.getY() - firstY) * mScrollRate);
                // An upward drag is flagged, so the following UP skips the spring-back unless the
                // view was stretched in this gesture.
                if (mOffset < 0) {
                    isScrollDown = true;
                    return;
                }
                isScrolling = true;
                setOverEffect(mOffset);
                break;
            case MotionEvent.ACTION_UP:
                if (!isScrollDown || isScrolling) {
                    isScrolling = false;
                    restoreImage();
                }
                break;
        }
    }


    private void setOverEffect(float offset) {
        if (mZoomViewHeight <= 0) return;
        int planHeight = (int) (mZoomViewHeight + offset);
        // A height above a positive maxHeight is skipped rather than clamped, leaving the last
        // applied height in place.
        if (maxHeight > 0 && planHeight > maxHeight) return;

        ViewGroup.LayoutParams layoutParams = mZoomView.getLayoutParams();
        if (layoutParams.height != planHeight) {
            layoutParams.height = planHeight;
            if (changeWidth) {
                // The width follows the baseline aspect ratio: a 400x200 view stretched to 230 px
                // high becomes 460 px wide.
                layoutParams.width = (int) (1.0f * mZoomViewWidth / mZoomViewHeight * layoutParams.height);
            }
            mZoomView.setLayoutParams(layoutParams);
            if (layoutParams.height == mZoomViewHeight) {
                scaleView.reset();
            }
        }
    }

    private void restoreImage() {
        // Animates the extra height from its current value down to 0 through setOverEffect, ending
        // at the baseline height, where the host is reset.
        float dis = mZoomView.getMeasuredHeight() - mZoomViewHeight;
        ValueAnimator anim = ValueAnimator.ofFloat(dis, 0.0F).setDuration((long) (dis * mRestoreRate));
        anim.addUpdateListener(animation -> setOverEffect((Float) animation.getAnimatedValue()));
        anim.start();
    }

    public boolean inZoom(){
        return mZoomViewHeight < mZoomView.getMeasuredHeight();
    }
}
