/*
 * Defines string constants named as extra keys for an output path, an aspect ratio, x and y
 * offsets, and an image height and width.
 */
package com.android.interest.ucrop.model;

public class CustomIntentKey {

    public static final String EXTRA_OUT_PUT_PATH = "outPutPath";
    public static final String EXTRA_ASPECT_RATIO = "aspectRatio";
    public static final String EXTRA_OFFSET_X = "offsetX";
    public static final String EXTRA_OFFSET_Y = "offsetY";
    public static final String EXTRA_IMAGE_HEIGHT = "imageHeight";
    public static final String EXTRA_IMAGE_WIDTH = "imageWidth";
}
