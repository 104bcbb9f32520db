/*
 * Reads two styled attributes once in the constructor, then clips drawing to an outline computed
 * from the view's current size, so any image is cut to the shape.
 */
package com.android.interest.syslibs.widget.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

import com.android.interest.syslibs.R;

/**
 * An image clipped to a shape: a circle (shape="circle") or a rectangle with rounded corners
 * (radius).
 */
public class ShapeImageView extends AppCompatImageView {
    private final boolean circle;
    private final float radius;

    public ShapeImageView(Context context) {
        this(context, null);
    }

    public ShapeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShapeImageView);
        // Any shape value other than 1 gives the rounded rectangle. radius defaults to 0, which
        // means square corners.
        circle = a.getInt(R.styleable.ShapeImageView_shape, 0) == 1;
        radius = a.getDimension(R.styleable.ShapeImageView_radius, 0);
        a.recycle();
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                int w = view.getWidth(), h = view.getHeight();
                // A circle uses half the shorter side: 100 x 100 gives a circle, while 100 x 60
                // gives a pill with radius 30.
                outline.setRoundRect(0, 0, w, h, circle ? Math.min(w, h) / 2f : radius);
            }
        });
        // Clipping to the outline is what cuts the image; the outline alone only shapes shadows.
        setClipToOutline(true);
    }
}
