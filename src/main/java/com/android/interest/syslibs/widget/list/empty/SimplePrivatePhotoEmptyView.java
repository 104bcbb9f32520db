/*
 * Describes the private-photo empty-state item, defaulting to sy_layout_msg_private_empty, with
 * label, icon, an optional label color and a fixed image shown in iv_vip_tag. Constructors funnel
 * into the four-argument one, and convert always stretches the item to fill the list in both
 * directions.
 */
package com.android.interest.syslibs.widget.list.empty;

import androidx.recyclerview.widget.RecyclerView;

import com.android.interest.syslibs.R;
import com.android.interest.syslibs.widget.list.holder.BaseViewHolder;

/**
 * @Desc 私照空
 */
public class SimplePrivatePhotoEmptyView extends EmptyView {
    private final int iconDrawable;
    private final CharSequence label;
    private final int layoutRes;

    private final boolean match;

    public SimplePrivatePhotoEmptyView(boolean match, int layoutRes, CharSequence label, int iconDrawable) {
        this.match = match;
        this.label = label;
        this.iconDrawable = iconDrawable;
        this.layoutRes = layoutRes;
    }

    public SimplePrivatePhotoEmptyView(CharSequence label, int iconDrawable) {
        this(true, R.layout.sy_layout_msg_private_empty, label, iconDrawable);
    }

    public SimplePrivatePhotoEmptyView(int layoutRes, CharSequence label, int iconDrawable) {
        this(true, layoutRes, label, iconDrawable);
    }

    public SimplePrivatePhotoEmptyView(int layoutRes) {
        this(true, layoutRes);
    }

    /**
     * Passing a null label and icon 0 makes the base convert skip both views.
     */
    public SimplePrivatePhotoEmptyView(boolean match, int layoutRes) {
        this(match, layoutRes, null, 0);
    }

    public SimplePrivatePhotoEmptyView(boolean match, CharSequence label, int iconDrawable) {
        this(match, R.layout.sy_layout_msg_private_empty, label, iconDrawable);
    }

    /**
     * Color resource id resolved at bind time; 0 keeps the layout's label color, and only the
     * three-argument constructor sets another value.
     */
    private int textColor = 0;

    public SimplePrivatePhotoEmptyView(CharSequence label, int iconDrawable, int textColor) {
        this(label, iconDrawable);
        this.textColor = textColor;
    }


    @Override
    public int getLayoutId() {
        return layoutRes;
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
        // The cast needs RecyclerView layout params on the item view; setting them back after
        // editing makes it lay out again at match-parent size.
        RecyclerView.LayoutParams lp = ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams());
        lp.height = RecyclerView.LayoutParams.MATCH_PARENT;
        lp.width = RecyclerView.LayoutParams.MATCH_PARENT;
        holder.itemView.setLayoutParams(lp);
        if (getLabelViewId() != 0 && textColor!=0) {
            holder.$TextView(getLabelViewId()).setTextColor(holder.getContext().getResources().getColor(textColor));
        }
        // Set on every bind whatever the constructor received; iconDrawable goes separately to
        // id_icon through the base class.
        holder.$ImageView(R.id.iv_vip_tag).setImageResource(R.drawable.ic_msg_private_no_data_bg);

    }
}
