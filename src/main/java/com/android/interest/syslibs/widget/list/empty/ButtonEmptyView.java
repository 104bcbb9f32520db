/*
 * Describes an empty-state list item with an icon, a label and an optional action button, filled
 * into sy_layout_button_empty when convert is given a holder for that layout. The parent class
 * writes label text and icon first; this class then applies an optional label color and wires the
 * button.
 */
package com.android.interest.syslibs.widget.list.empty;

import android.text.TextUtils;
import android.view.View;

import com.android.interest.syslibs.R;
import com.android.interest.syslibs.widget.list.holder.BaseViewHolder;

public class ButtonEmptyView extends EmptyView {
    private final int iconDrawable;
    private final CharSequence label;
    private final CharSequence buttonLabel;
    private final int textColor;
    private final View.OnClickListener clickListener;

    /**
     * Passes 0 as the text color, which convert reads as keeping the layout's own label color.
     */
    public ButtonEmptyView(int iconDrawable, CharSequence label, CharSequence buttonLabel, View.OnClickListener clickListener) {
        this(iconDrawable, label,buttonLabel,0,clickListener);
    }

    /**
     * textColor is a color resource id resolved through the holder's resources at bind time, not
     * an ARGB value.
     */
    public ButtonEmptyView(int iconDrawable, CharSequence label, CharSequence buttonLabel, int textColor,
                           View.OnClickListener clickListener) {
        this.iconDrawable = iconDrawable;
        this.label = label;
        this.buttonLabel=buttonLabel;
        this.textColor = textColor;
        this.clickListener = clickListener;
    }


    @Override
    public int getLayoutId() {
        return R.layout.sy_layout_button_empty;
    }

    @Override
    public int getLabelViewId() {
        return R.id.id_label;
    }

    @Override
    public int getIconViewId() {
        return R.id.id_icon;
    }

    @Override
    public CharSequence getLabelValue() {
        return label;
    }

    @Override
    public int getIconDrawable() {
        return iconDrawable;
    }

    @Override
    public void convert(BaseViewHolder holder) {
        super.convert(holder);
        if (getLabelViewId() != 0 && textColor!=0) {
            holder.$TextView(getLabelViewId()).setTextColor(holder.getContext().getResources().getColor(textColor));
        }

        // A null or empty button label skips both the text and the listener, so the button keeps
        // what the layout defines.
        if (!TextUtils.isEmpty(buttonLabel)) {

            holder.$TextView(R.id.mEmptyButton).
                    setText(buttonLabel);
            holder.$TouchableButton(R.id.mEmptyButton).
                    setOnClickListener(clickListener);
        }
    }
}
