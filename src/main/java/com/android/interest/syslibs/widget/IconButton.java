/*
 * Builds a compound button from XML attributes: a LinearLayout whose constructor creates an
 * optional ImageView and an optional TextView and orders them by the iconPosition attribute. Both
 * children are kept as fields. The public setters restyle whichever child exists and do nothing
 * for a child that was never created, so an icon or label can only be changed later if its
 * attribute was set at inflation. setEnabled is overridden to push the enabled state down to both
 * children, so state-based tint and text color lists follow the parent.
 */
package com.android.interest.syslibs.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;

import com.android.interest.syslibs.R;

public class IconButton extends LinearLayout {

    /**
     * Null unless the icon attribute supplied a drawable; every icon setter checks this before
     * acting.
     */
    private ImageView mIconView;
    /**
     * Null unless android:text was non-empty at construction; every text setter checks this before
     * acting.
     */
    private TextView  mTextView;

    public IconButton(Context context) {
        this(context, null);
    }

    public IconButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The -1 and 0 defaults mean "not set": a size of -1 fails the > 0 checks below, so the
        // icon wraps its drawable and the text keeps its theme size.
        Drawable icon = null;
        ColorStateList iconTintColor = null;
        int iconWidth = -1;
        int iconHeight = -1;
        CharSequence text = null;
        int textSize = -1;
        ColorStateList textColor = null;
        int textStyle = 0;
        int iconPosition = 0;
        int iconPadding = 0;
        int iconMarginLeft = 0;
        int iconMarginTop = 0;
        int iconMarginRight = 0;
        int iconMarginBottom = 0;
        boolean enabled = true;
        // Gravity is only read and applied when attributes exist, so a button built in code keeps
        // LinearLayout's default gravity.
        int gravity;
        if (attrs != null) {
            TypedArray typedArray = null;
            try {
                typedArray = context.obtainStyledAttributes(attrs, R.styleable.IconButton);
                gravity = typedArray.getInt(R.styleable.IconButton_android_gravity, Gravity.CENTER);
                setGravity(gravity);
                icon = typedArray.getDrawable(R.styleable.IconButton_icon);
                iconTintColor = typedArray.getColorStateList(R.styleable.IconButton_iconTint);
                iconWidth = typedArray.getDimensionPixelOffset(R.styleable.IconButton_iconWidth, iconWidth);
                iconHeight = typedArray.getDimensionPixelOffset(R.styleable.IconButton_iconHeight, iconHeight);
                iconMarginLeft = typedArray.getDimensionPixelOffset(R.styleable.IconButton_iconMarginLeft, iconMarginLeft);
                iconMarginTop = typedArray.getDimensionPixelOffset(R.styleable.IconButton_iconMarginTop, iconMarginTop);
                iconMarginRight = typedArray.getDimensionPixelOffset(R.styleable.IconButton_iconMarginRight, iconMarginRight);
                iconMarginBottom = typedArray.getDimensionPixelOffset(R.styleable.IconButton_iconMarginBottom, iconMarginBottom);
                text = typedArray.getText(R.styleable.IconButton_android_text);
                textSize = typedArray.getDimensionPixelSize(R.styleable.IconButton_android_textSize, textSize);
                textColor = typedArray.getColorStateList(R.styleable.IconButton_android_textColor);
                textStyle = typedArray.getInt(R.styleable.IconButton_android_textStyle, textStyle);
                iconPosition = typedArray.getInt(R.styleable.IconButton_iconPosition, iconPosition);
                iconPadding = typedArray.getDimensionPixelOffset(R.styleable.IconButton_iconPadding, iconPadding);
                enabled = typedArray.getBoolean(R.styleable.IconButton_android_enabled, true);
                // Clickable defaults to true, so the whole group receives clicks unless the XML
                // turns it off.
                setClickable(typedArray.getBoolean(R.styleable.IconButton_android_clickable, true));
            } catch (Exception e) {
            } finally {
                // Recycling in finally returns the TypedArray even when reading an attribute
                // throws.
                if (typedArray != null) {
                    typedArray.recycle();
                }
            }
        }

        if (icon != null) {
            mIconView = new ImageView(context);
            mIconView.setImageTintList(iconTintColor);
            mIconView.setImageDrawable(icon);
            LayoutParams lp;
            // Both dimensions must be positive to get a fixed size. For example, iconWidth 48px
            // with no iconHeight falls back to wrap content with CENTER scaling, so the drawable
            // shows at its intrinsic size.
            if (iconWidth > 0 && iconHeight > 0) {
                mIconView.setScaleType(ImageView.ScaleType.FIT_XY);
                lp = new LayoutParams(iconWidth, iconHeight);
            } else {
                mIconView.setScaleType(ImageView.ScaleType.CENTER);
                lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            lp.leftMargin = iconMarginLeft;
            lp.topMargin = iconMarginTop;
            lp.rightMargin = iconMarginRight;
            lp.bottomMargin = iconMarginBottom;
            addView(mIconView, lp);
        }

        // The icon, if any, is already child 0 here, so inserting the text at index 0 puts it
        // before the icon and appending puts it after.
        if (!TextUtils.isEmpty(text)) {
            mTextView = new TextView(context);
            mTextView.setText(text);
            if (textSize > 0) {
                // textSize was read with getDimensionPixelSize, so it is applied as raw pixels to
                // avoid scaling it a second time.
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            if (textColor != null) {
                mTextView.setTextColor(textColor);
            }
            // A style of 0 (normal) leaves the TextView's default typeface untouched.
            if (textStyle != 0) {
                mTextView.setTypeface(null, textStyle);
            }
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // iconPosition 1 stacks the icon above the text, 2 puts the text left of the icon, 3
            // stacks the text above the icon, and any other value puts the text right of the icon.
            // iconPadding becomes the text's margin on the side facing the icon. Without text, the
            // orientation is never set here.
            if (iconPosition == 1) {
                setOrientation(VERTICAL);
                lp.topMargin = iconPadding;
                addView(mTextView, lp);
            } else if (iconPosition == 2) {
                setOrientation(HORIZONTAL);
                lp.rightMargin = iconPadding;
                addView(mTextView, 0, lp);
            } else if (iconPosition == 3) {
                setOrientation(VERTICAL);
                lp.bottomMargin = iconPadding;
                addView(mTextView, 0, lp);
            } else {
                setOrientation(HORIZONTAL);
                lp.leftMargin = iconPadding;
                addView(mTextView, lp);
            }

        }
        // Called after the children exist so the override can forward the state to them.
        setEnabled(enabled);
    }

    public void setIcon(int iconResId) {
        // Zero sizes skip the layout change, keeping the icon's current dimensions.
        setIcon(iconResId, 0, 0);
    }

    public void setIcon(int iconResId, int width, int height) {
        if (mIconView == null) {
            return;
        }
        mIconView.setImageResource(iconResId);
        if (width > 0 && height > 0) {
            // The cast holds because the constructor added the icon with
            // LinearLayout.LayoutParams. Only the size changes; the scale type stays whatever the
            // constructor picked.
            LayoutParams lp = (LayoutParams) mIconView.getLayoutParams();
            lp.width = width;
            lp.height = height;
            mIconView.setLayoutParams(lp);
        }
    }

    public void setIconVisibility(int visibility) {
        if (mIconView == null) {
            return;
        }
        mIconView.setVisibility(visibility);
    }

    public void setIconTintColorResource(@ColorRes int color) {
        if (mIconView == null) {
            return;
        }
        // Resolves the color resource to an int and applies it as a color filter, separately from
        // the iconTint list set at construction.
        mIconView.setColorFilter(
            getContext().getResources().getColor(color));
    }

    public void setIconTintColor(String color) {
        if (mIconView == null) {
            return;
        }
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
        // anything other than a #RRGGBB or #AARRGGBB form or a recognized color name.
        mIconView.setColorFilter(Color.parseColor(color));
    }

    public void setIconTintColor(int color) {
        if (mIconView == null) {
            return;
        }
        mIconView.setColorFilter(color);
    }

    public void setText(CharSequence text) {
        if (mTextView == null) {
            return;
        }
        mTextView.setText(text);
    }

    public void setTextColor(int color) {
        if (mTextView == null) {
            return;
        }
        mTextView.setTextColor(color);
    }

    public void setTextColorRes(@ColorRes int id) {
        if (mTextView == null) {
            return;
        }
        mTextView.setTextColor(getResources().getColor(id));
    }

    public void setFakeBoldText(boolean fakeBoldText) {
        if (mTextView == null) {
            return;
        }
        // Sets the paint flag directly, so the label is drawn synthetically bolder without
        // changing its typeface.
        mTextView.getPaint().setFakeBoldText(fakeBoldText);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The child checks are needed because the button may have been built without an icon or
        // without text.
        super.setEnabled(enabled);
        if (mTextView != null) {
            mTextView.setEnabled(enabled);
        }
        if (mIconView != null) {
            mIconView.setEnabled(enabled);
        }
    }

}
