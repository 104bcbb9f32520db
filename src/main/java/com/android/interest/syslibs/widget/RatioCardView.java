/*
 * Card that first measures normally, then reshapes itself to a width-to-height ratio taken from
 * XML attributes or from setRatio, and can cap the width at a maximum. Either the measured width
 * or the measured height serves as the reference side. The children are then measured again at the
 * resulting exact size.
 */
package com.android.interest.syslibs.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.android.interest.syslibs.R;

/**
 * Description:自定义View，能够通过属性set出高宽比。
 */
public class RatioCardView extends CardView {
    public RatioCardView(Context context) {
        this(context, null);
    }

    public RatioCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray typedArray = null;
            try {
                typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatioCardView);
                // Each read defaults to the current field value, so a missing ratio part stays -1
                // and the ratio step stays off. A ratioReferTo of 0, or no value, selects the
                // width.
                ratioWidth = typedArray.getInteger(R.styleable.RatioCardView_ratioWidth, ratioWidth);
                ratioHeight = typedArray.getInteger(R.styleable.RatioCardView_ratioHeight, ratioHeight);
                maxWidth = typedArray.getDimensionPixelOffset(R.styleable.RatioCardView_maxWidth, maxWidth);
                referToWidth = typedArray.getInt(R.styleable.RatioCardView_ratioReferTo, 0) == 0;

            } catch (Exception e) {
            } finally {
                if (typedArray != null) {
                    typedArray.recycle();
                }
            }
        }

    }

    /**
     * These initializers run before the constructor body, so values read from attributes there are
     * not overwritten, even though the fields are declared later.
     */
    private int ratioWidth = -1;
    private int ratioHeight = -1;
    private int maxWidth = -1;
    private boolean referToWidth = true;

    /**
     * This does not request a layout, so the new ratio takes effect on the next measure. Passing
     * referToWidth = true means the width is the reference.
     */
    public void setRatio(int rw, int rh, boolean referToWidth) {
        ratioWidth = rw;
        ratioHeight = rh;
        this.referToWidth = referToWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // If either ratio part is not positive, nothing is adjusted and the normal card measure
        // stands.
        if (ratioWidth > 0 && ratioHeight > 0) {
            int w;
            final int h;
            if (referToWidth) {
                w = getMeasuredWidth();
            } else {
                // With the height as reference, 16:9 and a measured height of 90 give a width of
                // 160.
                w = (int) (getMeasuredHeight() * ratioWidth * 1.0f / ratioHeight);
            }
            if (maxWidth > 0 && w > maxWidth) {
                w = maxWidth;
            }
            // For 16:9 and a width of 320 the height is 180. With maxWidth 200 the width drops to
            // 200 and the height truncates from 112.5 to 112.
            h = (int) (ratioHeight * w * 1.0f / ratioWidth);
            setMeasuredDimension(w, h);
            // The children were measured against the parent's specs, so they are measured again at
            // the final exact size.
            final int widthSpec = View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY);
            final int heightSpec = View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY);
            measureChildren(widthSpec, heightSpec);

        }
    }
}
