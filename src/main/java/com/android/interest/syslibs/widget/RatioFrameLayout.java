/*
 * Frame layout that keeps its own measure pass, then resizes itself to a ratio of width to height
 * set in XML or through setRatio. It uses the measured width or the measured height as the
 * reference side, caps the width at an optional maximum, and measures its children again to the
 * new size.
 */
package com.android.interest.syslibs.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.android.interest.syslibs.R;

/**
 * Description:自定义View，能够通过属性set出高宽比。
 */
public class RatioFrameLayout extends FrameLayout {
    public RatioFrameLayout(Context context) {
        this(context, null);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray typedArray = null;
            try {
                typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatioFrameLayout);
                // Every read falls back to the field's current value, so a missing ratio part
                // remains -1 and turns the resize off. A ratioReferTo of 0, or none, means the
                // width is the reference.
                ratioWidth = typedArray.getInteger(R.styleable.RatioFrameLayout_ratioWidth, ratioWidth);
                ratioHeight = typedArray.getInteger(R.styleable.RatioFrameLayout_ratioHeight, ratioHeight);
                maxWidth = typedArray.getDimensionPixelOffset(R.styleable.RatioFrameLayout_maxWidth, maxWidth);
                referToWidth = typedArray.getInt(R.styleable.RatioFrameLayout_ratioReferTo, 0) == 0;

            } catch (Exception e) {
            } finally {
                if (typedArray != null) {
                    typedArray.recycle();
                }
            }
        }

    }

    /**
     * Field initializers run before the constructor body, so placing the fields below it does not
     * reset the values read from attributes.
     */
    private int ratioWidth = -1;
    private int ratioHeight = -1;
    private int maxWidth = -1;
    private boolean referToWidth = true;

    /**
     * No layout is requested here, so the change applies on the next measure. Passing
     * referToWidth = true keeps the width as the reference.
     */
    public void setRatio(int rw, int rh, boolean referToWidth) {
        ratioWidth = rw;
        ratioHeight = rh;
        this.referToWidth = referToWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A zero or negative ratio part skips the resize and keeps the frame's normal measure.
        if (ratioWidth > 0 && ratioHeight > 0) {
            int w;
            final int h;
            if (referToWidth) {
                w = getMeasuredWidth();
            } else {
                // From the height, a 4:3 ratio with a measured height of 300 gives a width of 400.
                w = (int) (getMeasuredHeight() * ratioWidth * 1.0f / ratioHeight);
            }
            if (maxWidth > 0 && w > maxWidth) {
                w = maxWidth;
            }
            // At 4:3 and a width of 400 the height is 300. With maxWidth 250 the width becomes 250
            // and the height truncates from 187.5 to 187.
            h = (int) (ratioHeight * w * 1.0f / ratioWidth);
            setMeasuredDimension(w, h);
            // The children must be measured again at the final exact size, because their earlier
            // sizes came from the parent's specs.
            final int widthSpec = View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY);
            final int heightSpec = View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY);
            measureChildren(widthSpec, heightSpec);

        }
    }
}
