/*
 * Receives a loaded bitmap with its EXIF info, the input Uri and a possibly null output Uri, or
 * the exception that ended loading.
 */
package com.android.interest.ucrop.callback;

import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.interest.ucrop.model.ExifInfo;

public interface BitmapLoadCallback {

    void onBitmapLoaded(@NonNull Bitmap bitmap, @NonNull ExifInfo exifInfo, @NonNull Uri imageInputPath, @Nullable Uri imageOutputPath);

    void onFailure(@NonNull Exception bitmapWorkerException);

}
