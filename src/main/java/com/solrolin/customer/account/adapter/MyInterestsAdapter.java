/*
 * Shows interest items as tiles, each with an image and a name, and reports taps through the base
 * adapter's onItemViewClick listener. onBindViewHolder draws a tile as selected only when its bean
 * says so and the adapter-wide mIsCanSelected flag is on, and the same flag also blocks taps. The
 * view holder fills its fields through ButterKnife when it is built.
 */
package com.solrolin.customer.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.android.interest.picselector.utils.AnimUtils;
import com.android.interest.syslibs.base.BaseRecyclerViewAdapter;
import com.android.interest.syslibs.bean.MyInterestsBean;
import com.android.interest.syslibs.utils.ImageUtil;
import com.android.interest.syslibs.widget.image.ShapeImageView;
import com.solrolin.customer.R;

public class MyInterestsAdapter
        extends BaseRecyclerViewAdapter<MyInterestsAdapter.MyInterestViewHolder, MyInterestsBean> {

    /**
     * When false, every tile is drawn unselected whatever its bean holds, and tile taps are
     * ignored; it starts as true.
     */
    private boolean mIsCanSelected = true;

    public MyInterestsAdapter(Context context) {
        super(context);
    }

    public void setCanSelected(boolean isCanSelected) {
        this.mIsCanSelected = isCanSelected;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids follow list order rather than item identity.
        return position;
    }

    @Override
    public MyInterestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_interest, parent, false);
        return new MyInterestViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyInterestViewHolder holder, final int position) {
        MyInterestsBean viewBean = items.get(position);
        ImageUtil.display(holder.mIvInterest, viewBean.getImageUrl());
        holder.mTvInterest.setText(viewBean.getInterestName());

        // Example: a bean with isSelected true while mIsCanSelected is false falls to the else
        // branch and gets the dark text and the unselected background.
        if ((viewBean.isSelected() && mIsCanSelected)) {
            holder.mTvInterest.setTextColor(context.getColor(R.color.white));
            holder.mInterestLayout.setSelected(true);
        }

        else {
            holder.mTvInterest.setTextColor(context.getColor(R.color.text_black14_alpha78));
            holder.mInterestLayout.setSelected(false);
        }

        holder.mInterestLayout.setOnClickListener(v -> {
            // Returning early skips both the animation and the listener call, so a tap gives no
            // feedback while selection is off.
            if (!mIsCanSelected) return;

            AnimUtils.smallToBigAnim(v);
            if (onItemViewClick != null)
                onItemViewClick.onItemViewClick(v, position);

        });

    }

    public class MyInterestViewHolder extends RecyclerView.ViewHolder {

        FrameLayout mInterestLayout;
        ShapeImageView mIvInterest;
        TextView mTvInterest;

        public MyInterestViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
