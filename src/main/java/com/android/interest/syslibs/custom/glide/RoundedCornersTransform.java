/*
 * transform center-crops to the requested size, then draws that bitmap through a shader into a
 * pooled bitmap, clipped by a rounded-rect path. equals, hashCode and updateDiskCacheKey all
 * derive from ID and the four radii, so Glide treats transforms with equal radii as the same cache
 * entry.
 */
package com.android.interest.syslibs.custom.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Center-crops and rounds each corner with its own radius, in pixels: left top, right top, right
 * bottom, left bottom.
 */
public class RoundedCornersTransform extends BitmapTransformation {
    /**
     * Part of both the hash and the disk cache key; changing it makes earlier cached results
     * unreachable.
     */
    private static final String ID = "com.android.interest.syslibs.custom.glide.RoundedCornersTransform";
    /**
     * Stored as floats for Path.addRoundRect and for the bytes of the cache key.
     */
    private final float leftTop, rightTop, rightBottom, leftBottom;

    public RoundedCornersTransform(int leftTop, int rightTop, int rightBottom, int leftBottom) {
        this.leftTop = leftTop;
        this.rightTop = rightTop;
        this.rightBottom = rightBottom;
        this.leftBottom = leftBottom;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first makes the output exactly outWidth by outHeight, so the corners fall on
        // the visible edges.
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Path path = new Path();
        // Each corner gives its radius as both x and y, so the corners are circular. The order is
        // top-left, top-right, bottom-right, bottom-left, e.g. (16, 16, 0, 0) rounds only the top.
        path.addRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), new float[]{
                leftTop, leftTop, rightTop, rightTop, rightBottom, rightBottom, leftBottom, leftBottom}, Path.Direction.CW);
        new Canvas(result).drawPath(path, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RoundedCornersTransform)) return false;
        RoundedCornersTransform other = (RoundedCornersTransform) o;
        return leftTop == other.leftTop && rightTop == other.rightTop
                && rightBottom == other.rightBottom && leftBottom == other.leftBottom;
    }

    @Override
    public int hashCode() {
        return (ID + leftTop + rightTop + rightBottom + leftBottom).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // Four floats of four bytes each fill the 16-byte buffer.
        messageDigest.update(ByteBuffer.allocate(16).putFloat(leftTop).putFloat(rightTop)
                .putFloat(rightBottom).putFloat(leftBottom).array());
    }
}
