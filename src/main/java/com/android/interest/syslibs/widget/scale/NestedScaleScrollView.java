/*
 * A NestedScrollView that hands every touch event to a ScaleHelper before scrolling normally, so
 * the zoom view stretches when the user drags down while the content is at its top. The
 * setZoomView overloads only forward their arguments to the helper.
 */
package com.android.interest.syslibs.widget.scale;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

public class NestedScaleScrollView extends NestedScrollView implements IScaleView {

    private final ScaleHelper helper = new ScaleHelper(this);

    public NestedScaleScrollView(Context context) {
        this(context, null);
    }

    public NestedScaleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The helper never consumes events, so normal scrolling still sees the whole gesture.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        helper.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setZoomView(View mZoomView) {
        helper.setZoomView(mZoomView);
    }

    @Override
    public void setZoomView(View mZoomView, int maxHeight) {
        helper.setZoomView(mZoomView);
        helper.setMaxHeight(maxHeight);
    }

    @Override
    public void setZoomView(View mZoomView, boolean changeWidth) {
        helper.setZoomView(mZoomView);
        helper.setChangeWidth(changeWidth);
    }

    @Override
    public void setZoomView(View mZoomView, int maxHeight, boolean changeWidth) {
        helper.setZoomView(mZoomView);
        helper.setMaxHeight(maxHeight);
        helper.setChangeWidth(changeWidth);
    }

    @Override
    public boolean canScrollStart() {
        // Direction -1 checks upward scrolling: true means the content is scrolled away from the
        // top, which stops the helper from starting a stretch.
        return canScrollVertically(-1);
    }

    @Override
    public boolean inZoom() {
        return helper.inZoom();
    }

    @Override
    public void reset() {
        scrollTo(0, 0);
    }
}
