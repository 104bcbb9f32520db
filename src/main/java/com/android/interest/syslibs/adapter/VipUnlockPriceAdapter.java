/*
 * Shows a horizontal, snapping list of VIP price options and keeps track of one selected entry.
 * The constructor sets up the RecyclerView (layout manager, edge spacing, over-scroll, snap
 * helper) and attaches the adapter to it. setData picks the first entry whose recommend value is
 * "yes", or entry 0 if none is, as the selection and scrolls to it. Each bound row reads
 * selectedIndex to choose its look, and a tap moves the selection and rebinds every row. Each
 * change of selection goes through notifySelectedChanged, so the OnCallback listener can then read
 * getSelected.
 */
package com.android.interest.syslibs.adapter;

import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.RelativeLayout;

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

public class VipUnlockPriceAdapter<T extends VipPriceVo> extends BaseQuickAdapter<T, BaseViewHolder> {


    /**
     * Index into mData of the highlighted row; -1 means nothing is selected, which makes
     * getSelected return null.
     */
    private int selectedIndex = -1;
    private OnCallback callback;

    /**
     * Display variant fixed at construction; 3 gets larger backgrounds, the item price and no
     * total, while 1, 2 and 4 choose the label text in convertData.
     */
    private int type = 1 ;

    /**
     * The adapter attaches itself to the given RecyclerView, so the caller only has to construct
     * it and then call setData.
     */
    public VipUnlockPriceAdapter(RecyclerView view, int type,OnCallback callback) {
        super(view, R.layout.item_unlock_center_price);
        this.callback = callback;
        this.type = type ;

        view.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        view.setAdapter(this);
        view.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int pos = parent.getChildAdapterPosition(view);
                // Only the first row gets a left inset (qb_px_28 for type 3, otherwise qb_px_10),
                // and every row gets qb_px_8 on its right as the gap to the next. The lambda reads
                // the constructor parameter type, which holds the same value as the field.
                outRect.left = (pos == 0 ? AndroidUtil.getDimen(type == 3 ?R.dimen.qb_px_28:R.dimen.qb_px_10) : 0);
                outRect.right = AndroidUtil.getDimen(R.dimen.qb_px_8);
            }
        });
        OverScrollDecoratorHelper.setUpOverScroll(view, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
        GallerySnapHelper helper = new GallerySnapHelper();
        helper.attachToRecyclerView(view);
    }

    @Override
    protected void convertData(BaseViewHolder holder, T m, final int position, boolean isScrolling) {

        // isNormal is true for every row except the one at selectedIndex. The enabled state and
        // the asset and color branch below follow it.
        final boolean isNormal = position != selectedIndex;
        holder.itemView.setEnabled(isNormal);
        holder.$View(R.id.mTitleTv).setEnabled(isNormal);
        holder.$View(R.id.mPriceTv).setEnabled(isNormal);
        holder.$View(R.id.mTotalPriceTv).setEnabled(isNormal);

        if (m.getSaving()>0){
            holder.$TextView(R.id.mDiscountView).setText("SAVE "+m.getSaving()+"%");
            holder.$TextView(R.id.mDiscountView).setVisibility(View.VISIBLE);
        }else {
            holder.$TextView(R.id.mDiscountView).setVisibility(View.INVISIBLE);
        }

        if(type==3){

            // For type 3 the text uses getPrice, and for other types getSingle_price. With a price
            // of 9.99 and unit "week" the text is "$9.99/week" (length 10), so bold covers 0..6
            // ("$9.99/") and 16sp covers 6..10 ("week").
            String price = "$" + m.getPrice()+"/"+m.getSingle_unit();
            SpannableString sps = new SpannableString(price);
            // The true argument makes 16 a density-independent size rather than raw pixels.
            AbsoluteSizeSpan ass2 = new AbsoluteSizeSpan(16, true);//16代表16SP
            sps.setSpan(ass2, price.length()-m.getSingle_unit().length(), price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            //粗体
            StyleSpan ss2 = new StyleSpan(Typeface.BOLD); //  粗体
            sps.setSpan(ss2, 0, price.length()-m.getSingle_unit().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.$TextView(R.id.mPriceTv).setText(sps);
            // GONE rather than INVISIBLE lets the layout close the gap left by the total price in
            // the type 3 card.
            holder.$View(R.id.mTotalPriceTv).setVisibility(View.GONE);

        }else {
            String price = "$" + m.getSingle_price()+"/"+m.getSingle_unit();
            SpannableString sps = new SpannableString(price);
            AbsoluteSizeSpan ass2 = new AbsoluteSizeSpan(16, true);//16代表16SP
            sps.setSpan(ass2, price.length()-m.getSingle_unit().length(), price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            //粗体
            StyleSpan ss2 = new StyleSpan(Typeface.BOLD); //  粗体
            sps.setSpan(ss2, 0, price.length()-m.getSingle_unit().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.$TextView(R.id.mPriceTv).setText(sps);
            holder.$View(R.id.mTotalPriceTv).setVisibility(View.VISIBLE);

        }

        holder.$TextView(R.id.mTitleTv).setText(m.getRights_cnt());

        // A count of exactly "1" hides the mTitleTvx view, and the same test later picks the
        // singular or plural chat label.
        if(m.getRights_cnt().equals("1")){
            holder.$TextView(R.id.mTitleTvx).setVisibility(View.GONE);
        }else {
            holder.$TextView(R.id.mTitleTvx).setVisibility(View.VISIBLE);

        }



        // The total is filled in for every type, but it is visible only when type is not 3.
        holder.$TextView(R.id.mTotalPriceTv).setText("$" + m.getOrigin_price());

        // position is captured at bind time; the notifyDataSetChanged below rebinds every row, so
        // each listener is rebuilt with a fresh position after any change.
        holder.setOnRootClickListener(view -> {
            selectedIndex = position;
            // Posting defers the scroll until after the pending rebind and layout pass, so it
            // targets the updated list.
            mRecyclerView.post(() -> mRecyclerView.smoothScrollToPosition(selectedIndex));
            notifySelectedChanged();
            notifyDataSetChanged();
        });

        // Unselected rows use the whitecc color and the normal backgrounds, and the selected row
        // uses plain white and the selected backgrounds; type 3 swaps in the larger background
        // images.
        if (isNormal) {
            holder.$TextView(R.id.mDiscountView).setBackground(mContext.getDrawable(R.drawable.ic_normal_small_bg));
            if(type == 3){
                holder.$ImageView(R.id.rl_price_bg).setImageDrawable(mContext.getDrawable(R.drawable.ic_premimu_bg_item_normal_big_bea));
            }else {
                holder.$ImageView(R.id.rl_price_bg).setImageDrawable(mContext.getDrawable(R.drawable.ic_premimu_bg_item_normal_bea));
            }

            holder.$TextView(R.id.mTitleTv).setTextColor(mContext.getResources().getColor(R.color.whitecc));
            holder.$TextView(R.id.mTitleTvx).setTextColor(mContext.getResources().getColor(R.color.whitecc));
            holder.$TextView(R.id.mPriceTv).setTextColor(mContext.getResources().getColor(R.color.whitecc));
            holder.$TextView(R.id.mTimeTv).setTextColor(mContext.getResources().getColor(R.color.whitecc));
            holder.$TextView(R.id.mTotalPriceTv).setTextColor(mContext.getResources().getColor(R.color.whitecc));
        } else {
            holder.$TextView(R.id.mDiscountView).setBackground(mContext.getDrawable(R.drawable.ic_select_time_small_bg));
            if(type == 3){
                holder.$ImageView(R.id.rl_price_bg).setImageDrawable(mContext.getDrawable(R.drawable.ic_premimu_bg_item_selected_big_bea));
            }else {
                holder.$ImageView(R.id.rl_price_bg).setImageDrawable(mContext.getDrawable(R.drawable.ic_premimu_bg_item_selected_bea));
            }
            holder.$TextView(R.id.mTitleTv).setTextColor(mContext.getResources().getColor(R.color.white));
            holder.$TextView(R.id.mTitleTvx).setTextColor(mContext.getResources().getColor(R.color.white));
            holder.$TextView(R.id.mPriceTv).setTextColor(mContext.getResources().getColor(R.color.white));
            holder.$TextView(R.id.mTimeTv).setTextColor(mContext.getResources().getColor(R.color.white));
            holder.$TextView(R.id.mTotalPriceTv).setTextColor(mContext.getResources().getColor(R.color.white));
        }

        // Any type other than 1, 2 or 4, including 3, falls into the last branch and also gets the
        // fixed card size.
        if(type == 1){
            holder.$TextView(R.id.mTimeTv).setText("Secret photo");

        }else if (type == 4){
            holder.$TextView(R.id.mTimeTv).setText("Who likes me");
        }else if (type == 2){
            holder.$TextView(R.id.mTimeTv).setText("Secret video");

        }else {
            if(m.getRights_cnt().equals("1")){
                holder.$TextView(R.id.mTimeTv).setText("Flash chat");
            }else {
                holder.$TextView(R.id.mTimeTv).setText("Flash chats");
            }
            RelativeLayout rl_bg = holder.$RelativeLayout(R.id.rl_bg);
            // The cast to RecyclerView.LayoutParams holds only while rl_bg is the item's root
            // view, since its params then come from the RecyclerView.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) rl_bg.getLayoutParams();
            layoutParams.width = (int) mContext.getResources().getDimension(R.dimen.qb_px_143);
            layoutParams.height = (int) mContext.getResources().getDimension(R.dimen.qb_px_140);
            holder.$RelativeLayout(R.id.rl_bg).setLayoutParams(layoutParams);

        }

    }


    @Override
    public void setData(List<T> data) {
        // Resetting first means a null or empty list leaves the selection at -1, so getSelected
        // then returns null.
        selectedIndex = -1;
        if (data != null && data.size() > 0) {

            for (int k = 0; k < data.size(); k++) {
                VipPriceVo ps = data.get(k);
                // The first "yes" wins; for a list with recommend values no, yes, yes the
                // selection becomes 1.
                if (ps.getRecommend().equals("yes")) {
                    selectedIndex = k;
                    break;
                }
            }

            if (selectedIndex == -1) selectedIndex = 0;
        }

        super.setData(data);
        // The callback fires after the new data is stored, even for an empty list, so the listener
        // sees the fresh selection or null.
        notifySelectedChanged();
        if (data != null && data.size() > 0) {
            // The scroll is posted only when there is at least one row, so smoothScrollToPosition
            // never gets -1.
            mRecyclerView.post(() -> mRecyclerView.smoothScrollToPosition(selectedIndex));
        }
    }

    /**
     * Returns the selected item, or null when the list is empty or the index is out of range, for
     * example -1 after an empty setData.
     */
    public T getSelected() {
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

    /**
     * Every selection change goes through here: a row tap or setData.
     */
    private void notifySelectedChanged() {
        if (callback != null) callback.onSelected();
    }

    /**
     * onSelected passes no data, so the listener must call getSelected to learn which item is now
     * chosen.
     */
    public interface OnCallback {
        void onSelected();
    }
}
