/*
 * Builds a read-only label and value row: a title TextView on the left and a value TextView that
 * fills the remaining width, right-aligns its text and, unless turned off, ends with a tinted
 * arrow icon. The three-argument constructor reads the styled attributes, falls back to resource
 * defaults for anything unset, and builds both children. The shorter constructors delegate to it.
 * Later changes are limited to the title text, the value text and the hint, and setting a click
 * listener makes the row clickable.
 */
package com.android.interest.syslibs.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.interest.syslibs.R;

public class TitleValueText extends LinearLayout {

    private final TextView titleView;
    /**
     * Holds the displayed value, which can only be changed through setValue and setHint.
     */
    private final TextView valueView;

    public TitleValueText(Context context) {
        this(context, null);
    }

    public TitleValueText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleValueText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        String title = null;
        String hint = null;
        int textSize = 0;
        // Value text size. 0 means the value uses the title size.
        int textSizeValue = 0;
        int textColor = 0;
        int textColorHint = 0;
        // Opaque grey, used for the arrow unless android:tint overrides it.
        int arrowTint = 0xff999999;
        int iconTint = 0;
        // Stays 0, meaning no arrow, when the arrow attribute is false or the attribute read fails
        // before reaching it.
        int arrowRes = 0;
        Drawable drawableLeft = null;
        int drawablePadding = 6;
        int paddingLeft = -1, paddingRight = -1;
        if (attrs != null) {
            TypedArray typedArray = null;
            try {
                typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleValueText);
                drawableLeft = typedArray.getDrawable(R.styleable.TitleValueText_android_drawableLeft);
                drawablePadding = typedArray.getDimensionPixelOffset(R.styleable.TitleValueText_android_drawablePadding, drawablePadding);
                title = typedArray.getString(R.styleable.TitleValueText_android_title);
                hint = typedArray.getString(R.styleable.TitleValueText_android_hint);
                textSize = typedArray.getDimensionPixelSize(R.styleable.TitleValueText_android_textSize, textSize);
                textSizeValue = typedArray.getDimensionPixelSize(R.styleable.TitleValueText_textSizeValue, textSizeValue);
                textColor = typedArray.getColor(R.styleable.TitleValueText_android_textColor, textColor);
                textColorHint = typedArray.getColor(R.styleable.TitleValueText_android_textColorHint, textColorHint);

                // arrow defaults to true, so the row shows an arrow unless it is turned off.
                // arrowIcon can swap in another drawable.
                if (typedArray.getBoolean(R.styleable.TitleValueText_arrow, true)) {
                    arrowRes = typedArray.getResourceId(R.styleable.TitleValueText_arrowIcon, R.drawable.sy_w_icon_arrow_right);
                }
                arrowTint = typedArray.getColor(R.styleable.TitleValueText_android_tint, arrowTint);
                iconTint = typedArray.getColor(R.styleable.TitleValueText_iconTint, iconTint);

                // paddingHorizontal sets both sides first, then each side attribute overrides its
                // own side. For example, paddingHorizontal 24px with paddingRight 0 gives left 24
                // and right 0.
                paddingLeft = paddingRight = typedArray.getDimensionPixelOffset(R.styleable.TitleValueText_android_paddingHorizontal, -1);
                paddingLeft = typedArray.getDimensionPixelOffset(R.styleable.TitleValueText_android_paddingLeft, paddingLeft);
                paddingRight = typedArray.getDimensionPixelOffset(R.styleable.TitleValueText_android_paddingRight, paddingRight);

            } catch (Exception e) {
                // fall back to the defaults for anything not read
            } finally {
                if (typedArray != null) {
                    typedArray.recycle();
                }
            }
        }
        if (title == null) {
            title = "";
        }
        if (hint == null) {
            hint = "";
        }
        // A zero read here counts as unset, so an explicit 0px size or a transparent color (0) is
        // also replaced by the default.
        if (textSize == 0) {
            textSize = context.getResources().getDimensionPixelSize(R.dimen.qb_px_32);
        }
        if (textSizeValue == 0) {
            // For example, textSize 40px with no textSizeValue also gives the value text 40px.
            textSizeValue = textSize;
        }
        if (textColor == 0) {
            textColor = context.getResources().getColor(R.color.sy_w_text_dark);
        }
        if (textColorHint == 0) {
            textColorHint = context.getResources().getColor(R.color.sy_w_text_hint);
        }

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        if (paddingLeft < 0) {
            paddingLeft = context.getResources().getDimensionPixelOffset(R.dimen.qb_px_32);
        }
        // With no right padding given, the row mirrors the left side. If neither side was set,
        // both use qb_px_32.
        if (paddingRight < 0) {
            paddingRight = paddingLeft;
        }
        // Unlike the horizontal sides, top and bottom keep the padding already on the view from
        // XML.
        setPadding(paddingLeft, getPaddingTop(), paddingRight, getPaddingBottom());

        titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(textColor);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        if (drawableLeft != null) {
            titleView.setCompoundDrawablePadding(drawablePadding);
            // setCompoundDrawables draws at the drawable's current bounds, so the icon is sized to
            // its minimum dimensions first.
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            // iconTint defaults to transparent (0), which leaves the icon untinted.
            if (iconTint != Color.TRANSPARENT) {
                // Mutated, so this tint stays off the other views that share the icon.
                drawableLeft.mutate().setTint(iconTint);
            }
            titleView.setCompoundDrawables(drawableLeft, null, null, null);
        }
        titleView.setMinWidth(context.getResources().getDimensionPixelOffset(R.dimen.qb_px_180));
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        valueView = new TextView(context);
        valueView.setTextColor(textColor);
        valueView.setHint(hint);
        valueView.setHintTextColor(textColorHint);
        valueView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeValue);
        if (arrowRes != 0) {
            // Sets the gap between the value text and the arrow at its right.
            valueView.setCompoundDrawablePadding(context.getResources().getDimensionPixelOffset(R.dimen.qb_px_16));
            // Mutated, so this row's tint stays off the other rows that share the arrow.
            Drawable arrow = getResources().getDrawable(arrowRes).mutate();
            // Setting android:tint to transparent skips tinting and keeps the arrow's own colors.
            if (arrowTint != Color.TRANSPARENT) {
                arrow.setTint(arrowTint);
            }
            // Bounds must be set before setCompoundDrawables, which uses them as they are.
            arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
            valueView.setCompoundDrawables(null, null, arrow, null);
        }
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Weight 1 gives the value all the width left after the title. With right gravity, the
        // text and arrow sit against the row's right edge.
        lp.weight = 1;
        lp.leftMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_16);
        addView(valueView, lp);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Marks the whole row clickable before the listener is attached.
        setClickable(true);
        super.setOnClickListener(l);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setValue(CharSequence value) {
        valueView.setText(value);
    }

    public String getValue() {
        // Returns a String copy of the current text, not a live view of it.
        return valueView.getText().toString();
    }

    public void setHint(CharSequence value) {
        valueView.setHint(value);
    }

    public void setHint(int resId) {
        valueView.setHint(resId);
    }

}
