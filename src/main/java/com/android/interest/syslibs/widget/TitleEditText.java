/*
 * Builds a single-row form field: a label TextView on the left and a LimitedEditText on the right
 * that takes the remaining width, both created in code inside a horizontal LinearLayout. The
 * three-argument constructor reads the styled attributes once, swaps each missing value for a
 * resource default, then creates and adds the two children. The shorter constructors delegate to
 * it. Nearly all public setters forward to one child, most of them to the edit field, so callers
 * set input rules, limits and listeners on the row as if it were the field itself.
 */
package com.android.interest.syslibs.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.interest.syslibs.R;

public class TitleEditText extends LinearLayout {

    private final TextView titleView;
    /**
     * Both children are created once in the constructor and are final, so every setter can use
     * them without null checks.
     */
    private final LimitedEditText valueView;

    public TitleEditText(Context context) {
        this(context, null);
    }

    public TitleEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        String title = null;
        String hint = null;
        int textSize = 0;
        int textColor = 0;
        int textColorHint = 0;
        // -1 means no limit. Only a positive value is passed to the edit field further down.
        int maxLength = -1;
        // -1 marks a side as unset, so the defaults below can tell it apart from an explicit 0.
        int paddingLeft = -1, paddingRight = -1;
        Drawable drawableLeft = null;
        // Raw pixels, used only when no drawablePadding attribute is given.
        int drawablePadding = 6;
        int iconTint = 0;
        if (attrs != null) {
            TypedArray typedArray = null;
            // If any read throws, the values read before it stay and the rest keep the defaults
            // declared above. The array is recycled in finally either way.
            try {
                typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleEditText);
                title = typedArray.getString(R.styleable.TitleEditText_android_title);
                hint = typedArray.getString(R.styleable.TitleEditText_android_hint);
                textSize = typedArray.getDimensionPixelSize(R.styleable.TitleEditText_android_textSize, textSize);
                textColor = typedArray.getColor(R.styleable.TitleEditText_android_textColor, textColor);
                textColorHint = typedArray.getColor(R.styleable.TitleEditText_android_textColorHint, textColorHint);
                maxLength = typedArray.getInt(R.styleable.TitleEditText_android_maxLength, maxLength);

                // paddingHorizontal seeds both sides, then paddingLeft and paddingRight override
                // it one side at a time. For example, paddingHorizontal 20px with paddingLeft 8px
                // gives left 8 and right 20.
                paddingLeft = paddingRight = typedArray.getDimensionPixelOffset(R.styleable.TitleEditText_android_paddingHorizontal, -1);
                paddingLeft = typedArray.getDimensionPixelOffset(R.styleable.TitleEditText_android_paddingLeft, paddingLeft);
                paddingRight = typedArray.getDimensionPixelOffset(R.styleable.TitleEditText_android_paddingRight, paddingRight);
                iconTint = typedArray.getColor(R.styleable.TitleEditText_iconTint, iconTint);
                drawableLeft = typedArray.getDrawable(R.styleable.TitleEditText_android_drawableLeft);
                drawablePadding = typedArray.getDimensionPixelOffset(R.styleable.TitleEditText_android_drawablePadding, drawablePadding);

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
        // A zero read from the attributes counts as unset, so an explicit 0px size or a
        // transparent color (0) is also replaced by the resource default.
        if (textSize == 0) {
            textSize = context.getResources().getDimensionPixelSize(R.dimen.qb_px_32);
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
        // With no right padding given, the row stays symmetric. If neither side was set, both
        // become qb_px_32.
        if (paddingRight < 0) {
            paddingRight = paddingLeft;
        }
        // Vertical padding is forced to 0, which drops any top or bottom padding given in the
        // layout XML.
        setPadding(paddingLeft, 0, paddingRight, 0);

        titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(textColor);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        if (drawableLeft != null) {
            titleView.setCompoundDrawablePadding(drawablePadding);
            // setCompoundDrawables draws a drawable at the bounds it already has, so the bounds
            // are set here to the icon's minimum size.
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            if (iconTint != Color.TRANSPARENT) {
                // Mutated, so this tint stays off the other views that share the icon.
                drawableLeft.mutate().setTint(iconTint);
            }
            titleView.setCompoundDrawables(drawableLeft, null, null, null);
        }
        // With a minimum label width, short titles still start the edit field at the same
        // horizontal position in rows with equal padding.
        titleView.setMinWidth(context.getResources().getDimensionPixelOffset(R.dimen.qb_px_180));
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        valueView = new LimitedEditText(context);
        valueView.setSingleLine();
        // Resource 0 removes the EditText's default background, so only the text or hint is drawn.
        valueView.setBackgroundResource(0);
        if (maxLength > 0) {
            valueView.setMaxLength(maxLength);
        }
        valueView.setTextColor(textColor);
        valueView.setHint(hint);
        valueView.setHintTextColor(textColorHint);
        valueView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Weight 1 lets the field take all the width left after the label. The gravity set above
        // keeps its text against the right edge.
        lp.weight = 1;
        lp.leftMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_16);
        addView(valueView, lp);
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
        // Returns a String copy of the current text, so later edits do not change it.
        return valueView.getText().toString();
    }

    public void setHint(CharSequence value) {
        valueView.setHint(value);
    }

    public CharSequence getHint() {
        return valueView.getHint();
    }

    public void setHint(int resId) {
        valueView.setHint(resId);
    }

    public void setTextColor(int color) {
        titleView.setTextColor(color);
        valueView.setTextColor(color);
    }

    public void setValueColor(int color) {
        valueView.setTextColor(color);
    }

    public final void setHintTextColor(int color) {
        valueView.setHintTextColor(color);
    }

    public void setInputType(int type) {
        valueView.setInputType(type);
    }

    public void setDigits(String digits) {
        // Replaces the field's key listener so only characters contained in digits can be typed.
        valueView.setKeyListener(DigitsKeyListener.getInstance(digits));
    }

    public void setMaxLength(int maxLength) {
        // Same as the two-argument form with showTip false.
        setMaxLength(maxLength, false);
    }

    public void setMaxLength(int maxLength, boolean showTip) {
        // Non-positive lengths are ignored, so they never clear a limit that is already set.
        if (maxLength <= 0) {
            return;
        }
        valueView.setMaxLength(maxLength, showTip);
    }

    public void setFilters(InputFilter[] filters) {
        valueView.setFilters(filters);
    }

    public void setOnChangedListener(LimitedEditText.OnFilterChangedListener listener) {
        valueView.setOnChangedListener(listener);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        // The listener goes to the edit field, not the row, so it fires when the text input gains
        // or loses focus. The row itself gets no listener.
        valueView.setOnFocusChangeListener(l);
    }

    public void setImeOptions(int imeOptions) {
        valueView.setImeOptions(imeOptions);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener l) {
        valueView.setOnEditorActionListener(l);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the row and the edit field follow the enabled state. The title view keeps its own.
        super.setEnabled(enabled);
        valueView.setEnabled(enabled);
    }
}
