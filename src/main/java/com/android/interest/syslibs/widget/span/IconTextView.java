/*
 * Text view that attaches one drawable icon to its text, either before or after it, by inserting a
 * placeholder character that carries an image span. The icon and its size, tint, position and
 * padding are read from XML attributes in the constructor, then sized and tinted in setIcon. Later
 * setText calls pass through addIcon, so the placeholder is added again around the new text. The
 * inner span centers the icon vertically against the font height and reserves the icon's width
 * plus the padding.
 */
package com.android.interest.syslibs.widget.span;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.android.interest.syslibs.R;

import java.lang.ref.WeakReference;

public class IconTextView extends AppCompatTextView {

    private ImageSpanAlignCenter iconSpan = null;
    /**
     * A value of 1 puts the icon after the text; any other value puts it before.
     */
    private int iconPosition = 0;
    private ColorStateList iconTintColor = null;
    private int iconPadding = 0;
    /**
     * Both width and height must be positive for setIcon to use them; otherwise it falls back to
     * the drawable's intrinsic size.
     */
    private int iconWidth = -1;
    private int iconHeight = -1;
    /**
     * Declared without an initializer, so the buffer type recorded when the super constructor
     * calls setText survives field initialization and is reused by addIcon when setIcon runs.
     */
    private TextView.BufferType type;

    public IconTextView(@NonNull Context context) {
        this(context, null);
    }

    public IconTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Drawable icon = null;
        if (attrs != null) {
            TypedArray ta = null;
            try {
                ta = context.obtainStyledAttributes(attrs, R.styleable.IconTextView);
                icon = ta.getDrawable(R.styleable.IconTextView_icon);
                iconTintColor = ta.getColorStateList(R.styleable.IconTextView_iconTint);
                iconWidth = ta.getDimensionPixelOffset(R.styleable.IconTextView_iconWidth, iconWidth);
                iconHeight = ta.getDimensionPixelOffset(R.styleable.IconTextView_iconHeight, iconHeight);
                iconPosition = ta.getInt(R.styleable.IconTextView_iconPosition2, iconPosition);
                iconPadding = ta.getDimensionPixelOffset(R.styleable.IconTextView_iconPadding, iconPadding);
            } catch (Exception e) {
                // keep whatever attributes were read so far
            } finally {
                if (ta != null) {
                    // Recycled in finally so the TypedArray is released even when reading an
                    // attribute throws.
                    ta.recycle();
                }
            }
        }

        // Runs after the attributes are read, so the bounds, tint and position are known; a null
        // icon leaves iconSpan null and the view acts as a plain text view.
        setIcon(icon);
    }

    private void setIcon(Drawable icon) {

        if (icon == null) {
            this.iconSpan = null;
            return;
        }
        if (iconWidth > 0 && iconHeight > 0) {
            icon.setBounds(0, 0, iconWidth, iconHeight);
        } else {
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        }
        // A null tint list (attribute absent) leaves the drawable untinted.
        icon.setTintList(iconTintColor);
        this.iconSpan = new ImageSpanAlignCenter(icon);

        // This adds the icon to the text the super constructor set. Later setText calls add the
        // text around it.
        addIcon(getText());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {

        this.type = type;
        if (iconSpan == null) {
            super.setText(text, type);
            return;
        }
        // The text is stored with the placeholder added, so getText() returns one more character
        // than was passed in.
        addIcon(text);
    }

    private void addIcon(CharSequence text) {
        if (this.iconSpan == null) {
            return;
        }
        // Null text becomes empty, so the result is just the placeholder holding the icon.
        CharSequence cs = text==null? "" : text;
        // a placeholder character carries the icon span, at the end or at the start
        if (iconPosition == 1) {
            cs = cs + "^";
        } else {
            cs = "^" + cs;
        }
        SpannableStringBuilder spannable = new SpannableStringBuilder(cs);
        // Example: text "Hi" with position 1 becomes "Hi^" and the span starts at 2; with any
        // other position it becomes "^Hi" and the span starts at 0.
        int start = iconPosition==1 ? cs.length() - 1 : 0;
        // Exclusive on both ends, so text inserted right at the placeholder does not join the icon
        // span.
        spannable.setSpan(iconSpan, start, start + 1, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Calls the super implementation directly so the override does not add a second
        // placeholder.
        super.setText(spannable, this.type);
    }

    /**
     * Non-static inner class, so it reads the view's current iconPosition and iconPadding each
     * time it measures or draws.
     */
    private class ImageSpanAlignCenter extends ImageSpan {

        private WeakReference<Drawable> mDrawableRef;

        public ImageSpanAlignCenter(@NonNull Drawable drawable) {
            super(drawable);
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end,
                           @Nullable Paint.FontMetricsInt fm) {
            Drawable drawable = getCachedDrawable(paint);
            Rect rect = drawable.getBounds();
            // The line metrics are copied unchanged from the paint, so an icon taller than the
            // font never makes the line taller.
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = new Paint.FontMetricsInt();
                paint.getFontMetricsInt(fmPaint);
                fm.ascent = fmPaint.ascent;
                fm.descent = fmPaint.descent;
                fm.top = fmPaint.top;
                fm.bottom = fmPaint.bottom;
            }
            // Advance width is the drawable's right edge plus the padding; for example, a 48px
            // icon with 8px padding takes 56px.
            return rect.right + iconPadding;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text,
                         int start, int end, float x,
                         int top, int y, int bottom, Paint paint) {
            Drawable drawable = getCachedDrawable(paint);
            // save and restore undo the translation so later text runs draw at their own
            // positions.
            canvas.save();

            Paint.FontMetricsInt fmPaint = new Paint.FontMetricsInt();
            paint.getFontMetricsInt(fmPaint);
            // y is the baseline and ascent is negative, so this moves the origin to the top of the
            // font; for example, y 100 with ascent -30 gives 70. The drawable's top bounds offset
            // then centers it.
            int transY = y + fmPaint.ascent;
            // When the icon sits after the text, it is shifted right by the padding so the gap
            // falls between text and icon; when it sits before, the padding stays as trailing
            // space after the icon.
            if (iconPosition == 1 && iconPadding > 0) {
                canvas.translate(x + iconPadding, transY);
            } else {
                canvas.translate(x, transY);
            }
            drawable.draw(canvas);
            canvas.restore();
        }

        /**
         * On the first call, and again whenever the weak reference has been cleared, moves the
         * drawable's bounds down so it is centered in the font height. For example, font height 40
         * and drawable height 24 give y = 8 and bounds (0, 8, w, 32).
         */
        private Drawable getCachedDrawable(Paint paint) {
            Drawable d = null;
            if (mDrawableRef != null) {
                d = mDrawableRef.get();
            }

            if (d == null) {
                d = getDrawable();
                // The size setIcon gave: the icon attributes or the intrinsic size.
                int drawableWidth = d.getBounds().width();
                int drawableHeight = d.getBounds().height();
                int fontHeight = paint.getFontMetricsInt(null);
                int y = (int) ((fontHeight - drawableHeight) / 2.0f);
                Rect rect = new Rect(0, y, drawableWidth , y + drawableHeight);
                d.setBounds(rect);
                // If this reference is cleared, the next call recomputes the bounds; width and
                // height stay unchanged because only the top offset moves.
                mDrawableRef = new WeakReference<>(d);
            }
            return d;
        }
    }
}
