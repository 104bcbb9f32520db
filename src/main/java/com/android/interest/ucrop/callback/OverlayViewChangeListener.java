/*
 * Gets told of a changed crop rectangle and of translation deltas.
 */
package com.android.interest.ucrop.callback;

import android.graphics.RectF;

public interface OverlayViewChangeListener {

    void onCropRectUpdated(RectF cropRect);

    void postTranslate(float deltaX, float deltaY);

}
