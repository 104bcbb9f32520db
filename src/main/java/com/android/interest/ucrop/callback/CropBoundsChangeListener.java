package com.android.interest.ucrop.callback;

/**
 * Notified whenever the crop bounds change, with the new aspect ratio.
 */
public interface CropBoundsChangeListener {

    /**
     * When crop view has changed its bounds (either by "crop area scale" or "image scale" or "translation").
     *
     * @param cropRatio - width / height
     */
    void onCropAspectRatioChanged(float cropRatio);

}
