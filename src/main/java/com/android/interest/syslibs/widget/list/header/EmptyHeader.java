/*
 * Implements the refresh layout's RefreshHeader contract as a FrameLayout whose callbacks do
 * nothing and which adds no views of its own. A subclass adds its own children and overrides only
 * the callbacks it needs, usually onStateChanged. Because the view returned to the layout is this
 * FrameLayout, whatever a subclass adds is what the user sees when the list is pulled down.
 */
package com.android.interest.syslibs.widget.list.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

/**
 * A refresh header that shows nothing of its own: subclasses add their views and react to
 * onStateChanged.
 */
public class EmptyHeader extends FrameLayout implements RefreshHeader {

    /**
     * This is the only constructor, so a subclass must pass a defStyleAttr, even if it is 0.
     */
    public EmptyHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate asks the refresh layout to move the header along with the content while it is
        // pulled, instead of keeping it fixed behind the content.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // The return value is the delay in milliseconds before the layout closes the header; 0
        // closes it as soon as the refresh finishes.
        return 0;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // With false, horizontal drags are not reported to onHorizontalDrag.
        return false;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
    }
}
