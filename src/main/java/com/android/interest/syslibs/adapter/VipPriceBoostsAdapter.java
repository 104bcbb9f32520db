/*
 * The constructor sets up the RecyclerView itself: a horizontal layout, this adapter, a spacing
 * decoration, elastic edges and start-aligned snapping. setData picks the starting row, each bind
 * styles a row by whether it is the selected one, and a tap moves the selection. Every change runs
 * the callback, then rebinds all rows and scrolls the chosen row into view.
 */
package com.android.interest.syslibs.adapter;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.interest.syslibs.R;
import com.android.interest.syslibs.bean.VipPriceVo;
import com.android.interest.syslibs.helper.GallerySnapHelper;
import com.android.interest.syslibs.helper.overscroll.OverScrollDecoratorHelper;
import com.android.interest.syslibs.utils.AndroidUtil;
import com.android.interest.syslibs.widget.list.adapter.BaseQuickAdapter;
import com.android.interest.syslibs.widget.list.holder.BaseViewHolder;

import java.util.List;

/**
 * Horizontal price picker with one selected row. selectedIndex stays -1 until setData gets a
 * non-empty list, and returns to -1 when setData gets null or empty data.
 */
public class VipPriceBoostsAdapter<T extends VipPriceVo> extends BaseQuickAdapter<T, BaseViewHolder> {

    /**
     * Chooses the spacing set used by the item decoration. It is read on every layout pass but set
     * only in the constructor.
     */
    private boolean isBig;
    private int selectedIndex = -1;
    /**
     * May be null; notifySelectedChanged checks it before each call.
     */
    private OnCallback callback;

    public VipPriceBoostsAdapter(RecyclerView view, boolean isBig, OnCallback callback) {
        super(view, R.layout.item_vip_center_price);
        this.isBig = isBig;
        this.callback = callback;

        // The adapter wires itself into the list, so callers only construct it and call setData.
        view.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        view.setAdapter(this);
        view.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // During removal animations this can be NO_POSITION (-1). That value matches
                // neither the first nor the last item, so the row only gets the middle-gap
                // offsets.
                int pos = parent.getChildAdapterPosition(view);
                // Big mode gives the first item qb_px_16 on the left and the last item qb_px_16 on
                // the right. Gaps are qb_px_8 with more than 3 items, otherwise qb_px_11.
                if (VipPriceBoostsAdapter.this.isBig) {
                    if (getDataItemCount() > 3) {
                        // Example, big mode with 5 items: row 0 gets qb_px_16 on its left, and
                        // rows 1 to 4 get qb_px_8.
                        outRect.left = AndroidUtil.getDimen(pos == 0 ? R.dimen.qb_px_16 : R.dimen.qb_px_8);
                    } else {
                        outRect.left = AndroidUtil.getDimen(pos == 0 ? R.dimen.qb_px_16 : R.dimen.qb_px_11);
                    }

                    // With 3 items only pos 2 gets the right inset, so the last card clears the
                    // end of the list.
                    outRect.right = pos == getDataItemCount() - 1 ? AndroidUtil.getDimen(R.dimen.qb_px_16) : 0;
                } else {
                    // Small mode gives only the first item a left inset. Every item, the last
                    // included, gets qb_px_6 on the right.
                    outRect.left = pos == 0 ? AndroidUtil.getDimen(R.dimen.qb_px_12) : 0;
                    outRect.right = AndroidUtil.getDimen(R.dimen.qb_px_6);
                }

            }
        });
        // This replaces any touch listener already on the list with the elastic-drag one.
        OverScrollDecoratorHelper.setUpOverScroll(view, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
        GallerySnapHelper helper = new GallerySnapHelper();
        // attachToRecyclerView throws if the list already has a fling listener, so the list can
        // host only one such helper.
        helper.attachToRecyclerView(view);
    }

    @Override
    protected void convertData(final BaseViewHolder holder, final T m, final int position, boolean isScrolling) {

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // Rows without layout params skip the resize and keep their inflated size.
        if (params != null) {

            // This uses the same more-than-3 threshold as the gap rule in the decoration, so row
            // width and gaps switch together.
            if (getDataItemCount() > 3) {
                params.width = AndroidUtil.getDimen(R.dimen.qb_px_100);
            } else {
                params.width = AndroidUtil.getDimen(R.dimen.qb_px_107);
            }

            // The height is the same for every item count; only the width follows the threshold.
            params.height = AndroidUtil.getDimen(R.dimen.qb_px_136);

            // Setting the params back makes the row lay out again with the new size.
            holder.itemView.setLayoutParams(params);
        }

        // isNormal is true for every row except the one at selectedIndex. The enabled state and
        // the color branch below both follow this value.
        final boolean isNormal = position != selectedIndex;
        holder.itemView.setEnabled(isNormal);
        // Styling is applied on every bind because rows are recycled and could carry another row's
        // state.
        holder.$TextView(R.id.mTitleTv).setTypeface(AndroidUtil.getTextTypeFace(mContext));
        holder.$View(R.id.mTitleTv).setEnabled(isNormal);
        holder.$TextView(R.id.mTitleTv).setText("7");
        holder.$View(R.id.mPriceTv).setEnabled(isNormal);
        holder.$View(R.id.mTotalPriceTv).setEnabled(isNormal);
        holder.$TextView(R.id.mDiscountView).setText(m.getCategory());
        holder.$TextView(R.id.mTotalPriceTv).setText("$" + m.getOrigin_price());
        // Both branches set the same five properties, so a recycled row never keeps colors from
        // its previous selection state.
        if (isNormal) {
            holder.$TextView(R.id.mDiscountView).setBackground(mContext.getDrawable(R.drawable.ic_normal_small_bg));
            holder.$TextView(R.id.mDiscountView).setTextColor(Color.parseColor("#351357"));
            holder.$TextView(R.id.mTitleTv).setTextColor(mContext.getResources().getColor(R.color.black7a));
            holder.$TextView(R.id.mPriceTv).setTextColor(mContext.getResources().getColor(R.color.black7a));
            holder.$TextView(R.id.mTotalPriceTv).setTextColor(mContext.getResources().getColor(R.color.black7a));
        } else {
            holder.$TextView(R.id.mDiscountView).setBackground(mContext.getDrawable(R.drawable.ic_select_time_small_bg));
            holder.$TextView(R.id.mDiscountView).setTextColor(Color.parseColor("#351357"));
            holder.$TextView(R.id.mTitleTv).setTextColor(mContext.getResources().getColor(R.color.black));
            holder.$TextView(R.id.mPriceTv).setTextColor(mContext.getResources().getColor(R.color.color_ff9532));
            holder.$TextView(R.id.mTotalPriceTv).setTextColor(mContext.getResources().getColor(R.color.color_ff972f));
        }

        // position is captured at bind time. notifyDataSetChanged rebinds every row, so both the
        // old and the new selected rows restyle. The scroll is posted to run after the click has
        // been handled.
        holder.setOnRootClickListener(view -> {
            selectedIndex = position;
            // selectedIndex is read when the posted scroll runs, so a later tap before then
            // scrolls to the newer row.
            mRecyclerView.post(() -> mRecyclerView.smoothScrollToPosition(selectedIndex));
            // The callback runs before the rebind, and getSelected already returns the tapped row.
            notifySelectedChanged();
            notifyDataSetChanged();
        });

    }


    @Override
    public void setData(List<T> data) {
        // Preselects the first item whose recommend is "yes", else item 0. getRecommend() must be
        // non-null on every item or equals throws. Null or empty data leaves the index at -1.
        selectedIndex = -1;
        // Example: recommend values no, yes, yes give index 1; no, no give the fallback 0.
        if (data != null && data.size() > 0) {

            for (int k = 0; k < data.size(); k++) {
                VipPriceVo ps = data.get(k);
                // The match is exact and case-sensitive, so "Yes" is not a recommendation.
                if (ps.getRecommend().equals("yes")) {
                    selectedIndex = k;
                    break;
                }
            }

            if (selectedIndex == -1) selectedIndex = 0;
        }

        // The callback fires after super.setData, so a listener that calls getSelected reads the
        // new list.
        super.setData(data);
        notifySelectedChanged();
        if (data != null && data.size() > 0) {
            // Scrolls only when there is a row, since selectedIndex is then 0 or more; posting
            // defers the scroll until after setData returns.
            mRecyclerView.post(() -> mRecyclerView.smoothScrollToPosition(selectedIndex));
        }
    }

    /**
     * Returns null for an empty list or for an index outside the list.
     */
    public T getSelected() {
        // getDataItemCount guards an empty list, and the index check below covers -1 and any index
        // beyond mData.
        if (getDataItemCount() <= 0) return null;

        if (selectedIndex < 0 || selectedIndex >= mData.size()) return null;

        return mData.get(selectedIndex);
    }

    public void removeSubscriber() {
        if (mData == null) return;

        boolean isZero = false;

        if (isZero) {
            if (mData.size() > 0) selectedIndex = 0;
            notifySelectedChanged();
            notifyDataSetChanged();
        }
    }

    public void selectSubscriber() {
        if (mData == null) return;

        int index = -1;

        if(index <= -1 || selectedIndex == index) return;
        selectedIndex = index;
        notifySelectedChanged();
        notifyDataSetChanged();
        mRecyclerView.post(() -> mRecyclerView.smoothScrollToPosition(selectedIndex));

    }

    private void notifySelectedChanged() {
        // Every selection change in this class goes through here; with no callback, those changes
        // go unreported.
        if (callback != null) callback.onSelected();
    }

    /**
     * onSelected carries no argument, so listeners call getSelected to read the chosen row, which
     * may be null.
     */
    public interface OnCallback {
        void onSelected();
    }
}
