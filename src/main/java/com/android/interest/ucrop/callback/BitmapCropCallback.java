/*
 * Receives a crop's result, the output Uri with offsets and image size, or the failure.
 */
package com.android.interest.ucrop.callback;

import android.net.Uri;

import androidx.annotation.NonNull;

public interface BitmapCropCallback {

    void onBitmapCropped(@NonNull Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight);

    void onCropFailure(@NonNull Throwable t);

}
