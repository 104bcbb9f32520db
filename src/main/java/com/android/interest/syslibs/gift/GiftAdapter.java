/*
 * Shows a list of gifts with icon, name and price, and lets the user select at most one.
 * setGiftList copies the supplied beans into an internal list that getItemCount and
 * onBindViewHolder read. onCreateViewHolder inflates each row, and the holder looks up its four
 * views once. The selection lives in mSelectedPosition: each click toggles it, reports it to the
 * optional listener, then refreshes the whole list so both the old and the new row redraw.
 */
package com.android.interest.syslibs.gift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.interest.syslibs.R;
import com.android.interest.syslibs.base.BaseRecyclerViewAdapter;
import com.android.interest.syslibs.gift.data.GiftBean;
import com.android.interest.syslibs.utils.ImageUtil;
import com.android.interest.syslibs.widget.image.ShapeImageView;

import java.util.ArrayList;
import java.util.List;

public class GiftAdapter extends BaseRecyclerViewAdapter<GiftAdapter.GiftItemViewHolder, GiftBean> {
    /**
     * Index of the selected gift, or -1 when none is selected; setGiftList does not reset it, so
     * it keeps its value when the list is replaced.
     */
    private int mSelectedPosition = -1;

    public interface OnGiftItemSelected {
        void onItemSelected(int position);
    }

    public void setListener(OnGiftItemSelected listener) {
        mListener = listener;
    }

    private OnGiftItemSelected mListener;

    private final List<GiftBean> mList = new ArrayList<>();

    /**
     * Copies the entries into mList rather than keeping the caller's list, so later changes to
     * that list do not reach the adapter; null or empty input leaves the adapter with no rows.
     */
    public void setGiftList(List<GiftBean> list) {
        mList.clear();
        if (list != null && !list.isEmpty()) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public GiftAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public GiftItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift_layout, parent, false);
        return new GiftItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GiftItemViewHolder holder, int position) {
        final GiftBean bean = mList.get(position);

        ImageUtil.display(holder.mIvIcon, bean.getIconUrl());
        holder.mTvName.setText(bean.getGiftName());
        holder.mTvCoinCount.setText(String.valueOf(bean.getPrice()));
        // Marks only the row whose position equals mSelectedPosition as selected; every other row
        // is set unselected, which clears stale state on recycled holders.
        holder.mRootView.setSelected(mSelectedPosition == position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the selected row clears the selection, and tapping any other row takes
                // it: with 2 selected, tapping 2 gives -1 and tapping 4 gives 4.
                if (position == mSelectedPosition) {
                    mSelectedPosition = -1;
                } else {
                    mSelectedPosition = position;
                }
                if (mListener != null) {
                    // The listener receives the new index, so -1 means the selection was cleared;
                    // it runs before the list is redrawn.
                    mListener.onItemSelected(mSelectedPosition);
                }
                notifyDataSetChanged();
            }
        });
    }

    public static class GiftItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mRootView;
        ShapeImageView mIvIcon;
        TextView mTvName;
        TextView mTvCoinCount;

        public GiftItemViewHolder(@NonNull View itemView) {
            super(itemView);
            mRootView = itemView.findViewById(R.id.ll_gift_item_root);
            mIvIcon = itemView.findViewById(R.id.iv_gift_item_icon);
            mTvName = itemView.findViewById(R.id.tv_gift_item_name);
            mTvCoinCount = itemView.findViewById(R.id.tv_gift_item_price_count);
        }
    }
}
