/*
 * Contract between a scrollable container and ScaleHelper: zoom-view setup, whether the container
 * can scroll back toward its start, zoom state, and scroll reset.
 */
package com.android.interest.syslibs.widget.scale;

import android.view.View;

public interface IScaleView {

    void setZoomView(View mZoomView);

    void setZoomView(View mZoomView, int maxHeight);

    void setZoomView(View mZoomView, boolean changeWidth);

    void setZoomView(View mZoomView, int maxHeight, boolean changeWidth);

    boolean canScrollStart();

    boolean inZoom();

    void reset();
}
