/*
 * A CoordinatorLayout that drives a ScaleHelper the way NestedScaleScrollView does. It decides
 * whether it sits at its start from the offset of its first AppBarLayout child rather than from
 * its own scroll position. The helper sees each touch event before normal dispatch, and the
 * setZoomView overloads only forward their arguments. If there is no AppBarLayout child, the start
 * flag stays true, so a downward drag may always stretch the zoom view.
 */
package com.android.interest.syslibs.widget.scale;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class ScaleCoordinatorLayout extends CoordinatorLayout implements IScaleView {

    /**
     * Set by the app bar offset listener; it starts true, so stretching is allowed before the
     * first offset callback arrives.
     */
    private boolean isInAbsoluteStart = true;
    private final ScaleHelper helper = new ScaleHelper(this);

    public ScaleCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflated children are in by now. Only the first AppBarLayout child is tracked. An
        // offset of 0 means the bar is fully expanded.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof AppBarLayout) {
                ((AppBarLayout) getChildAt(i)).addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
                    isInAbsoluteStart = verticalOffset == 0;
                });
                break;
            }
        }
    }

    public ScaleCoordinatorLayout(Context context) {
        this(context, null);
    }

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
        // True while the app bar is partly or fully collapsed, which makes the helper ignore
        // downward drags until the bar is back at offset 0.
        return !isInAbsoluteStart;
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
