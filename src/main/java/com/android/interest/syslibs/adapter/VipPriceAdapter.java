/*
 * Lays out subscription price cards in a horizontal, snapping, overscrolling list and tracks one
 * selected card by index. The constructor wires the adapter to its RecyclerView, and setData picks
 * the first selection from the recommended item. Binding styles each card as normal or selected
 * and fills the price texts. A tap moves the selection, scrolls to it, fires the callback and
 * rebinds all cards, and getSelected reads the current choice back.
 */
package com.android.interest.syslibs.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;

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

public class VipPriceAdapter<T extends VipPriceVo> extends BaseQuickAdapter<T, BaseViewHolder> {


    /**
     * Does the RecyclerView setup itself: the horizontal layout manager, this adapter, the spacing
     * decoration, overscroll and snapping are all attached here.
     */
    public VipPriceAdapter(RecyclerView recyclerView, boolean isBigStyle, VipPriceAdapter.OnCallback callback) {
        super(recyclerView, R.layout.item_vip_center_price);
        this.isBig = isBigStyle;
        this.callback = callback;
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(this);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // In the big style the first card gets a qb_px_16 left margin and the others
                // qb_px_8 when there are more than three items, else qb_px_11, and the last card
                // gets a qb_px_16 right margin. In the small style the first card gets qb_px_12 on
                // the left and every card gets qb_px_6 on the right.
                int pos = parent.getChildAdapterPosition(view);
                if (isBig) {
                    if (getDataItemCount() > 3) {
                        outRect.left = AndroidUtil.getDimen(pos == 0 ? R.dimen.qb_px_16 : R.dimen.qb_px_8);
                    } else {
                        outRect.left = AndroidUtil.getDimen(pos == 0 ? R.dimen.qb_px_16 : R.dimen.qb_px_11);
                    }
                    outRect.right = pos == getDataItemCount() - 1 ? AndroidUtil.getDimen(R.dimen.qb_px_16) : 0;
                } else {
                    outRect.left = pos == 0 ? AndroidUtil.getDimen(R.dimen.qb_px_12) : 0;
                    outRect.right = AndroidUtil.getDimen(R.dimen.qb_px_6);
                }
            }
        });

        OverScrollDecoratorHelper.setUpOverScroll(recyclerView, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
        new GallerySnapHelper().attachToRecyclerView(recyclerView);
    }

    /**
     * -1 means nothing is selected; setData sets a valid index whenever the data is non-empty.
     */
    private int selectedIndex = -1;
    private OnCallback callback;
    private boolean isBig;

    @Override
    protected void convertData(BaseViewHolder holder, T item, int position, boolean isScrolling) {

        // Cards are qb_px_100 wide with more than three items and qb_px_107 otherwise, and always
        // qb_px_136 tall.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams)holder.itemView.getLayoutParams();
        if(lp!=null){
            if (getDataItemCount() > 3) {
                lp.width= AndroidUtil.getDimen(R.dimen.qb_px_100);
            } else {
                lp.width= AndroidUtil.getDimen(R.dimen.qb_px_107);
            }

            lp.height= AndroidUtil.getDimen(R.dimen.qb_px_136);
            holder.itemView.setLayoutParams(lp);
        }

        // isNormal is true for every card except the one at selectedIndex, and drives both the
        // enabled flags here and the colour branch below.
        final boolean isNormal = position != selectedIndex;

        // ====itemView====
        holder.itemView.setEnabled(isNormal);

        // ====title:1 MONTH====
        holder.$View(R.id.mTitleTv).setEnabled(isNormal);
        holder.$TextView(R.id.mTitleTv).setText(item.getTime_limit());

        holder.$View(R.id.mPriceTv).setEnabled(isNormal);


        // ====price:$84.99====
        holder.$View(R.id.mTotalPriceTv).setEnabled(isNormal);
        holder.$TextView(R.id.mPriceTv).setText("$" + item.getOrigin_price());

        // is_discounted is a Boolean that may be null, which counts as not discounted.
        if (item.getIs_discounted() !=null && item.getIs_discounted()) {
            holder.$TextView(R.id.mPriceTv).setVisibility(View.VISIBLE);
            holder.$TextView(R.id.mPriceTv).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.$TextView(R.id.mPriceTv).getPaint().setAntiAlias(true); // 抗锯齿
            // Each span covers the dollar sign plus the price and is 16dp because the size flag is
            // dip; e.g. "84.99" gives "$84.99" with positions 0 to 6 enlarged and bold.
            SpannableString priceSpan = new SpannableString("$" + item.getPrice());
            priceSpan.setSpan(new AbsoluteSizeSpan(16, true), 0, item.getPrice().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, item.getPrice().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.$TextView(R.id.mTotalPriceTv).setText(priceSpan);
            holder.$TextView(R.id.mDiscountView).setText(item.getSaving() + "% off");
        } else {
            // Clearing the paint flags removes a strike-through left on a recycled card that was
            // bound as discounted.
            holder.$TextView(R.id.mPriceTv).getPaint().setFlags(0);
            holder.$TextView(R.id.mDiscountView).setText("SAVE " + item.getSaving() + "%");
            if (!item.getWeek_price().equals("0")){
                // Here the span runs to length+2, e.g. "9.99" gives "$9.99/mo" with 0 to 6 styled,
                // covering the dollar sign, price and slash. A week price of "0" skips this text,
                // and the week price must be non-null.
                SpannableString priceSpan = new SpannableString("$" + item.getWeek_price() + "/mo");
                priceSpan.setSpan(new AbsoluteSizeSpan(16, true), 0, item.getWeek_price().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                priceSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, item.getWeek_price().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.$TextView(R.id.mTotalPriceTv).setText(priceSpan);
            }
        }


        // ====save 65% ====
        if (item.getSaving() == 0) {
            // INVISIBLE keeps the badge's space, so cards stay aligned when there is no saving.
            holder.$TextView(R.id.mDiscountView).setVisibility(View.INVISIBLE);
        } else {
            holder.$TextView(R.id.mDiscountView).setVisibility(View.VISIBLE);
        }

        // ====duration====
        holder.$TextView(R.id.mTitleTv).setText(item.getTime_limit());
        holder.$TextView(R.id.mTimeTv).setText(item.getTime_unit());


        if (isNormal) {
            holder.$TextView(R.id.mDiscountView).setBackground(mContext.getDrawable(R.drawable.ic_normal_small_bg));
            holder.$ImageView(R.id.rl_price_bg).setImageDrawable(mContext.getDrawable(R.drawable.ic_premimu_bg_item_normal_bea));
            holder.$TextView(R.id.mDiscountView).setTextColor(Color.parseColor("#351357"));
            holder.$TextView(R.id.mTitleTv).setTextColor(mContext.getResources().getColor(R.color.whitecc));
            holder.$TextView(R.id.mPriceTv).setTextColor(mContext.getResources().getColor(R.color.whitecc));
            holder.$TextView(R.id.mTimeTv).setTextColor(mContext.getResources().getColor(R.color.whitecc));
            holder.$TextView(R.id.mTotalPriceTv).setTextColor(mContext.getResources().getColor(R.color.whitecc));
        } else {
            holder.$TextView(R.id.mDiscountView).setBackground(mContext.getDrawable(R.drawable.ic_select_time_small_bg));
            holder.$ImageView(R.id.rl_price_bg).setImageDrawable(mContext.getDrawable(R.drawable.ic_premimu_bg_item_selected_bea));
            holder.$TextView(R.id.mDiscountView).setTextColor(Color.parseColor("#351357"));
            holder.$TextView(R.id.mTitleTv).setTextColor(mContext.getResources().getColor(R.color.white));
            holder.$TextView(R.id.mPriceTv).setTextColor(mContext.getResources().getColor(R.color.white));
            holder.$TextView(R.id.mTimeTv).setTextColor(mContext.getResources().getColor(R.color.white));
            holder.$TextView(R.id.mTotalPriceTv).setTextColor(mContext.getResources().getColor(R.color.white));
        }

        // Each bind installs a listener that captures this position. A tap stores it, posts the
        // scroll so it runs after the current pass, fires the callback, then rebinds every card so
        // the old and new selection restyle.
        holder.setOnRootClickListener(v -> {
            selectedIndex = position;
            mRecyclerView.post(() -> mRecyclerView.smoothScrollToPosition(selectedIndex));
            notifySelectedChanged();
            notifyDataSetChanged();
        });

    }


    /**
     * Selects the first item whose recommend value equals "yes", else index 0; e.g. recommend
     * values no, yes, yes select index 1. Null or empty data leaves -1, and each item's recommend
     * value must be non-null.
     */
    @Override
    public void setData(List<T> data) {
        selectedIndex = -1;
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                VipPriceVo vipPriceVo = data.get(i);
                if (vipPriceVo.getRecommend().equals("yes")) {
                    selectedIndex = i;
                    break;
                }
            }

            if (selectedIndex == -1) {
                selectedIndex = 0;
            }
        }
        super.setData(data);
        // The callback runs after super.setData, for empty data as well as full.
        notifySelectedChanged();

        if (data != null && data.size() > 0) {
            mRecyclerView.post(() -> mRecyclerView.smoothScrollToPosition(selectedIndex));
        }
    }

    /**
     * Returns null when there is no data or selectedIndex lies outside mData, such as the -1 left
     * by empty data.
     */
    public T getSelected() {
        if (getDataItemCount() <= 0) return null;
        if (selectedIndex < 0 || selectedIndex >= mData.size()) return null;

        return mData.get(selectedIndex);
    }

    public void removeSubscriber() {
        if (mData == null) return;

        boolean needUpdateSelect = false;

        if (needUpdateSelect) {
            if (mData.size() > 0) {
                selectedIndex = 0;
            }
            notifySelectedChanged();
            notifyDataSetChanged();
        }

    }


    public void selectSubscriber() {
        if (mData == null) return;

        int newSelectIndex = -1;

        // 存在订阅，并且订阅的选中项和当前选中项不一致
        if (newSelectIndex > -1 && selectedIndex != newSelectIndex) {
            // 选中为Subscribed
            selectedIndex = newSelectIndex;

            notifySelectedChanged();
            notifyDataSetChanged();
            mRecyclerView.post(() -> mRecyclerView.smoothScrollToPosition(selectedIndex));
        }
    }


    /**
     * Each selection change goes through here; with no callback set it does nothing.
     */
    private void notifySelectedChanged() {
        if (callback != null) {
            callback.onSelected();
        }
    }

    public interface OnCallback {
        void onSelected();
    }


}
