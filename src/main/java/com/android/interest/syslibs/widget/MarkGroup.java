/*
 * Shows a row of profile badge chips. Each public set method clears the row and adds one chip,
 * while addTop appends a chip to whatever is already there. Chips come from two private factories:
 * a text chip with an optional tinted left icon, and an icon-only image chip. Shared
 * layout-parameter helpers size them, with every dimension taken from dimension resources. After
 * each change the group hides itself when it has no children, so callers never manage its
 * visibility.
 */
package com.android.interest.syslibs.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;

import com.android.interest.syslibs.R;

/**
 * 资料卡 标签类
 */
public class MarkGroup extends LinearLayout {

    public MarkGroup(Context context) {
        this(context, null);
    }

    public MarkGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // Starts hidden so an unused badge row takes no space until a set method adds a chip.
        setVisibility(GONE);
    }

    /**
     * The label and the optional left icon share the text color, because the drawable is tinted
     * with it; an imgRes of 0 means text only.
     */
    private TextView getMarkChild(String text, @ColorRes int textColor, @DrawableRes int imgRes, @DrawableRes int backgroundRes) {
        TextView markChild = new TextView(getContext());
        markChild.setBackgroundResource(backgroundRes);

        int color = getResources().getColor(textColor);
        markChild.setText(text);
        markChild.setTextSize(TypedValue.COMPLEX_UNIT_PX, getSize(R.dimen.qb_px_20));
        markChild.setTextColor(color);
        markChild.getPaint().setFakeBoldText(true);
        if (imgRes != 0) {
            Drawable drawableLeft = getResources().getDrawable(imgRes);
            int imgSize = getSize(R.dimen.qb_px_20);
            // setCompoundDrawables needs explicit bounds, so the icon is sized to the same
            // dimension as the text.
            drawableLeft.setBounds(0, 0, imgSize, imgSize);
            drawableLeft.setTint(color);
            markChild.setCompoundDrawables(drawableLeft, null, null, null);
        }
        markChild.setGravity(Gravity.CENTER);
        int padding = getSize(R.dimen.qb_px_6);
        markChild.setCompoundDrawablePadding(padding);
        // Padding is horizontal only because the chip height is fixed by the layout params.
        markChild.setPadding(padding, 0, padding, 0);
        return markChild;
    }

    private ImageView getMarkChild(@DrawableRes int imgRes, @DrawableRes int backgroundRes) {
        ImageView markImage = new ImageView(getContext());
        // CENTER_INSIDE with the 4-dimension padding keeps the icon inside the square, shrinking
        // it if needed but never enlarging it.
        markImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        int padding = getSize(R.dimen.qb_px_4);
        markImage.setPadding(padding, padding, padding, padding);
        markImage.setBackgroundResource(backgroundRes);
        markImage.setImageResource(imgRes);
        return markImage;
    }

    private LayoutParams getMarkChildLayoutParams() {
        // Text chips share a fixed height and size their width to their content.
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getSize(R.dimen.qb_px_32));
    }

    private LayoutParams getSquareMarkChildLayoutParams() {
        int size = getSize(R.dimen.qb_px_32);
        return new LayoutParams(size, size);
    }

    private int getSize(@DimenRes int resId) {
        return getResources().getDimensionPixelOffset(resId);
    }

    private static final int OFFICIAL_VIP  = 1;
    private static final int OFFICIAL_SVIP = 2;

    /**
     * A type matching neither constant leaves text null. Null or empty text produces the square
     * icon-only chip; any other text produces a labelled chip.
     */
    private void addOfficialTag(int type) {
        String text = null;
        if (type == OFFICIAL_VIP) {
            text = "";
        } else if (type == OFFICIAL_SVIP) {
            text = "";
        }

        if (TextUtils.isEmpty(text)) {
            LayoutParams lp = getSquareMarkChildLayoutParams();
            // Spacing is added only before a chip that follows an existing one, so the first chip
            // sits flush left.
            lp.leftMargin = getChildCount() > 0 ? getSize(R.dimen.qb_px_10) : 0;
            addView(getMarkChild(R.drawable.sy_icon_mark_official, R.drawable.wbg_mark_group_svip), lp);

        } else {
            LayoutParams lp = getMarkChildLayoutParams();
            lp.leftMargin = getChildCount() > 0 ? getSize(R.dimen.qb_px_10) : 0;
            addView(getMarkChild(text, R.color.sy_w_main, R.drawable.sy_icon_mark_official, R.drawable.wbg_mark_group_svip), lp);
        }
    }

    public void setSuperVip(boolean isSVIP) {
        removeAllViews();

        if (isSVIP) {
            // A wider 40 by 32 slot. Background 0 clears any background, so only the icon shows.
            LayoutParams lp = new LayoutParams(getSize(R.dimen.qb_px_40), getSize(R.dimen.qb_px_32));
            // Right after removeAllViews the child count is 0, so this margin is 0.
            lp.leftMargin = getChildCount() > 0 ? getSize(R.dimen.qb_px_10) : 0;
            addView(getMarkChild(R.drawable.sy_icon_mark_svip, 0), lp);
        }

        setVisibility(getChildCount() > 0 ? VISIBLE : GONE);
    }

    public void setSuperLike() {
        removeAllViews();
        LayoutParams lp = getMarkChildLayoutParams();
        lp.leftMargin = getChildCount() > 0 ? getSize(R.dimen.qb_px_10) : 0;
        addView(getMarkChild("", android.R.color.white, R.drawable.sy_icon_mark_super_like, R.drawable.wbg_mark_super_like), lp);
        setVisibility(getChildCount() > 0 ? VISIBLE : GONE);
    }

    public void setEachLike() {
        removeAllViews();
        LayoutParams lp = getMarkChildLayoutParams();
        lp.leftMargin = getChildCount() > 0 ? getSize(R.dimen.qb_px_10) : 0;
        addView(getMarkChild("", android.R.color.white, 0, R.drawable.wbg_mark_each_like), lp);
        setVisibility(getChildCount() > 0 ? VISIBLE : GONE);
    }

    public void setRealName(boolean isAuth) {
        removeAllViews();
        if (isAuth) {
            LayoutParams lp = getMarkChildLayoutParams();
            lp.leftMargin = getChildCount() > 0 ? getSize(R.dimen.qb_px_10) : 0;
            addView(getMarkChild("", android.R.color.white, R.drawable.sy_icon_mark_name, R.drawable.wbg_mark_group_name), lp);
        }

        setVisibility(getChildCount() > 0 ? VISIBLE : GONE);
    }

    /**
     * Unlike the set methods this does not clear the row, so calling it after setRealName or
     * setSuperVip places the top chip to the right with a spacing margin.
     */
    public void addTop(boolean isTop) {
        if (isTop) {
            LayoutParams lp = getMarkChildLayoutParams();
            lp.leftMargin = getChildCount() > 0 ? getSize(R.dimen.qb_px_10) : 0;
            addView(getMarkChild("", android.R.color.white, R.drawable.sy_icon_mark_top, R.drawable.wbg_mark_super_like), lp);
        }
        setVisibility(getChildCount() > 0 ? VISIBLE : GONE);
    }

    /**
     * Clears all chips and hides the row; a later set method shows it again.
     */
    public void setVisibleGone() {
        removeAllViews();
        setVisibility(GONE);
    }

}
