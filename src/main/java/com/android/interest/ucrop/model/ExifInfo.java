package com.android.interest.ucrop.model;

/**
 * The EXIF data of a decoded bitmap, handed to BitmapLoadCallback.
 */
public class ExifInfo {
}
