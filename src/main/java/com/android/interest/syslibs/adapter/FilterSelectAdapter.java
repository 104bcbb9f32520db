/*
 * Shows a list of filter thumbnails that the user toggles on and off, keeping the checked state by
 * adapter position in a sparse boolean map. Each toggle flips the overlay and tick for that row,
 * rewrites the shared count label as "Looks" or "Looks (n)", and notifies an optional change
 * listener. getSelectedItem rebuilds the checked subset in list order, and updateClearDataSet
 * resets all selections.
 */
package com.android.interest.syslibs.adapter;

import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.interest.syslibs.R;
import com.android.interest.syslibs.bean.FilterFeatureBean;
import com.android.interest.syslibs.widget.image.ShapeImageView;

import java.util.ArrayList;

/**
 * 滤镜选择
 */

public class FilterSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced in the constructor by the caller's list, which is held as given, not copied.
     */
    private ArrayList<FilterFeatureBean> mList = new ArrayList<>();
    /**
     * Keys are adapter positions; a position that was never put reads as false.
     */
    private SparseBooleanArray mSelectedPositions = new SparseBooleanArray();
    private boolean mIsSelectable = false;
    private OnClickChangedListener onClickChangedListener;
    private TextView tvCount;

    /**
     * A null list is rejected at once with IllegalArgumentException. tvCount is written on every
     * toggle, so it has to be non-null before any tap.
     */
    public FilterSelectAdapter(ArrayList<FilterFeatureBean> list, TextView tvCount) {
        if (list == null) {
            throw new IllegalArgumentException("model Data must not be null");
        }
        this.mList = list;
        this.tvCount = tvCount;
    }

    /**
     * Swaps in a fresh empty map and rebinds all rows, so every overlay and tick is hidden; the
     * count label is not touched here.
     */
    public void updateClearDataSet() {
        if (mSelectedPositions != null) {
            mSelectedPositions.clear();
            mSelectedPositions = null;
        }
        mSelectedPositions = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    public void setOnClickChangedListener(OnClickChangedListener onClickChangedListener) {
        this.onClickChangedListener = onClickChangedListener;
    }

    /**
     * Walks positions 0 to size-1 and keeps the checked ones, e.g. checks at 0 and 2 in a list of
     * four give items 0 and 2 in that order.
     */
    public ArrayList<FilterFeatureBean> getSelectedItem() {
        ArrayList<FilterFeatureBean> select = new ArrayList<>();

        for (int i = 0; i < mList.size(); i++) {
            if (isItemChecked(i))
                select.add(mList.get(i));
        }
        return select;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_filter_layout, viewGroup, false);
        return new ListItemViewHolder(itemView);
    }

    public class ListItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvSelectTag;
        ShapeImageView ivFilter;
        View viewBlackBg;
        ImageView ivWhiteGou;
        RelativeLayout rlClickLayout;

        ListItemViewHolder(View itemView) {
            super(itemView);
            tvSelectTag = itemView.findViewById(R.id.tv_select_tag);
            ivFilter = itemView.findViewById(R.id.iv_filter);
            viewBlackBg = itemView.findViewById(R.id.view_black_bg);
            ivWhiteGou = itemView.findViewById(R.id.iv_white_gou);
            rlClickLayout = itemView.findViewById(R.id.rl_click_layout);
        }
    }

    /**
     * Stores false as well as true, so unchecking leaves an entry that reads false.
     */
    private void setItemChecked(int position, boolean isChecked) {
        mSelectedPositions.put(position, isChecked);
    }

    private boolean isItemChecked(int position) {
        return mSelectedPositions.get(position);
    }

    private boolean isSelectable() {
        return mIsSelectable;
    }

    private void setSelectable(boolean selectable) {
        mIsSelectable = selectable;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        ((ListItemViewHolder) holder).tvSelectTag.setText(mList.get(i).getFeatureName());
        ((ListItemViewHolder) holder).tvSelectTag.setTextColor(Color.parseColor("#ffffff"));

        // Visibility at bind time follows the map, so a recycled holder shows the state of its new
        // position.
        if (isItemChecked(i)) {
            ((ListItemViewHolder) holder).viewBlackBg.setVisibility(View.VISIBLE);
            ((ListItemViewHolder) holder).ivWhiteGou.setVisibility(View.VISIBLE);
            ((ListItemViewHolder) holder).tvSelectTag.setVisibility(View.VISIBLE);
        } else {
            ((ListItemViewHolder) holder).viewBlackBg.setVisibility(View.GONE);
            ((ListItemViewHolder) holder).ivWhiteGou.setVisibility(View.GONE);
            ((ListItemViewHolder) holder).tvSelectTag.setVisibility(View.GONE);
        }
        ((ListItemViewHolder) holder).tvSelectTag.setVisibility(View.VISIBLE);

        ((ListItemViewHolder) holder).rlClickLayout.setOnClickListener(new View.OnClickListener() {
            // Toggles only this row's views and map entry instead of rebinding; i is the position
            // captured when the row was bound.
            @Override
            public void onClick(View view) {
                // 选中取消时
                if (isItemChecked(i)) {
                    ((ListItemViewHolder) holder).viewBlackBg.setVisibility(View.GONE);
                    ((ListItemViewHolder) holder).ivWhiteGou.setVisibility(View.GONE);
                    setItemChecked(i, false);
                } else {
                    ((ListItemViewHolder) holder).viewBlackBg.setVisibility(View.VISIBLE);
                    ((ListItemViewHolder) holder).ivWhiteGou.setVisibility(View.VISIBLE);
                    setItemChecked(i, true);
                }

                // Counts by rescanning the whole list, e.g. two checked filters give "Looks (2)"
                // and none gives plain "Looks".
                if (getSelectedItem().size() > 0) {
                    tvCount.setText("Looks" + " (" + getSelectedItem().size() + ")");
                } else {
                    tvCount.setText("Looks");
                }

                if (onClickChangedListener != null) {
                    onClickChangedListener.onChangeState();
                }

            }
        });
        ((ListItemViewHolder) holder).ivFilter.setImageResource(mList.get(i).getDrawableId());
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

}
