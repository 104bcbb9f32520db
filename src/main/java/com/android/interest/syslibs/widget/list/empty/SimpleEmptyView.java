/*
 * Describes a full-size or content-height empty-state item with label and icon, defaulting to
 * sy_layout_wlm_empty, plus a button whose tap plays a scale animation and then posts a
 * ChooseMatchEvent through the Dispatcher singleton. Every constructor funnels into the
 * four-argument one, and convert expects an item view that already carries RecyclerView layout
 * params.
 */
package com.android.interest.syslibs.widget.list.empty;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.interest.picselector.utils.AnimUtils;
import com.android.interest.syslibs.R;
import com.android.interest.syslibs.custom.Dispatcher;
import com.android.interest.syslibs.custom.event.ChooseMatchEvent;
import com.android.interest.syslibs.widget.list.holder.BaseViewHolder;

public class SimpleEmptyView extends EmptyView {
    private final int iconDrawable;
    private final CharSequence label;
    private final int layoutRes;

    /**
     * True makes convert stretch the item to fill the list in both directions; false changes only
     * the height to wrap-content and leaves the inflated width.
     */
    private final boolean match;

    public SimpleEmptyView(boolean match, int layoutRes, CharSequence label, int iconDrawable) {
        this.match = match;
        this.label = label;
        this.iconDrawable = iconDrawable;
        this.layoutRes = layoutRes;
    }

    public SimpleEmptyView(CharSequence label, int iconDrawable) {
        this(true, R.layout.sy_layout_wlm_empty, label, iconDrawable);
    }

    public SimpleEmptyView(int layoutRes, CharSequence label, int iconDrawable) {
        this(true, layoutRes, label, iconDrawable);
    }

    public SimpleEmptyView(int layoutRes) {
        // Delegates with no label and icon 0, so the base convert leaves both views as the layout
        // defines them.
        this(true, layoutRes);
    }

    public SimpleEmptyView(boolean match, int layoutRes) {
        this(match, layoutRes, null, 0);
    }

    public SimpleEmptyView(boolean match, CharSequence label, int iconDrawable) {
        this(match, R.layout.sy_layout_wlm_empty, label, iconDrawable);
    }

    /**
     * Color resource id; the default 0 keeps the layout's label color, and only the three-argument
     * label constructor sets another value.
     */
    private int textColor = 0;

    public SimpleEmptyView(CharSequence label, int iconDrawable, int textColor) {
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
        // The params are edited in place and set back so the view lays out again with the new
        // size.
        RecyclerView.LayoutParams lp = ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams());
        if (match) {
            lp.height = RecyclerView.LayoutParams.MATCH_PARENT;
            lp.width = RecyclerView.LayoutParams.MATCH_PARENT;
        } else {
            lp.height = RecyclerView.LayoutParams.WRAP_CONTENT;
        }
        holder.itemView.setLayoutParams(lp);
        if (getLabelViewId() != 0 && textColor!=0) {
            holder.$TextView(getLabelViewId()).setTextColor(holder.getContext().getResources().getColor(textColor));
        }
        // Installed on every bind, replacing the previous listener; the event is posted only once
        // the animation ends, not at the tap.
        holder.$TextView(R.id.tv_pick_like_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimUtils.smallToBigAnim(view, new AnimUtils.AnimEndBack() {
                    @Override
                    public void onAnimEnd() {
                        Dispatcher.getInstance().postMsg(new ChooseMatchEvent());
                    }
                });
            }
        });
    }
}
