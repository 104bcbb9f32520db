/*
 * Glide calls transform and caches results by the radius and sampling pair, so equals, hashCode
 * and the disk cache key all depend on exactly those two fields. Both blur passes work on one int
 * array of ARGB pixels, and the result is written back to the downscaled bitmap.
 */
package com.android.interest.syslibs.utils.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Blurs an image: it is first scaled down by the sampling factor, then box-blurred with the given
 * radius, horizontally and vertically.
 */
public class BlurTransformation extends BitmapTransformation {
    private static final String ID = "com.android.interest.syslibs.utils.image.BlurTransformation";
    private final int radius;
    private final int sampling;

    public BlurTransformation(int radius, int sampling) {
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Integer division: a 1080 x 720 source with sampling 4 gives 270 x 180, and Math.max
        // keeps each side at least 1. sampling must be 1 or more.
        int width = Math.max(1, toTransform.getWidth() / sampling);
        int height = Math.max(1, toTransform.getHeight() / sampling);
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas draws the whole source into the smaller bitmap; the filter flag
        // smooths the downscale.
        canvas.scale(1f / sampling, 1f / sampling);
        canvas.drawBitmap(toTransform, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        boxBlur(pixels, width, height, true);
        boxBlur(pixels, width, height, false);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    private void boxBlur(int[] pixels, int width, int height, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < length; i++) {
                // The line is copied first, so each average reads unblurred values even as results
                // are written into the same array.
                line[i] = pixels[horizontal ? l * width + i : i * width + l];
            }
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clamped at the ends: with radius 2, i = 0 averages k = 0..2, so n
                // is 3, not 5.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = line[k];
                    // >>> keeps the alpha byte unsigned; the colour channels are masked.
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                // Each channel is averaged on its own with integer division, then the four are
                // packed back into ARGB.
                pixels[horizontal ? l * width + i : i * width + l] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius
                && ((BlurTransformation) o).sampling == sampling;
    }

    @Override
    public int hashCode() {
        return (ID + radius + sampling).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius + sampling).getBytes(CHARSET));
    }
}
