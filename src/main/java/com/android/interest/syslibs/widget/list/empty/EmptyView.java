/*
 * Base for empty-state list items: subclasses name a layout, the label and icon view ids and their
 * values, and convert writes them into a holder built from that layout. A zero id, zero drawable
 * or empty label skips that view, leaving the layout's default.
 */
package com.android.interest.syslibs.widget.list.empty;

import android.text.TextUtils;

import com.android.interest.syslibs.widget.list.holder.BaseViewHolder;

public abstract class EmptyView {

    private boolean isEmpty = false;

    public void setEmpty(boolean empty) {
        isEmpty = empty;
    }

    public abstract int getLayoutId();

    public abstract int getLabelViewId();

    public abstract int getIconViewId();

    public abstract CharSequence getLabelValue();

    public abstract int getIconDrawable();

    public void convert(BaseViewHolder holder) {
        if (getLabelViewId() != 0 && !TextUtils.isEmpty(getLabelValue())) {
            holder.$TextView(getLabelViewId()).setText(getLabelValue());
        }

        if (getIconViewId() != 0 && getIconDrawable() != 0) {
            holder.$ImageView(getIconViewId()).setImageResource(getIconDrawable());
        }
    }

}
