/*
 * Shows one row per SexSelectBean with its name, drawing the selected row with white text and a
 * selected background. Each tap plays a grow animation and is passed to the base adapter's
 * onItemViewClick with the row position. The adapter changes no bean on a tap; it only reflects
 * isSelect on each bind.
 */
package com.solrolin.customer.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.android.interest.picselector.utils.AnimUtils;
import com.android.interest.syslibs.base.BaseRecyclerViewAdapter;
import com.solrolin.customer.R;
import com.solrolin.customer.account.bean.SexSelectBean;

public class SexSelectAdapter extends BaseRecyclerViewAdapter<SexSelectAdapter.ViewHolder, SexSelectBean> {

    Context mContext;

    public SexSelectAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sexselect, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        SexSelectBean data = items.get(position);
        holder.mTvSex.setText(data.getName());

        // Both branches set the colour and the selected state, because a recycled holder would
        // otherwise keep the previous row's styling.
        if (!data.isSelect()) {
            holder.mTvSex.setTextColor(holder.mTvSex.getContext().getColor(R.color.text_black14_alpha78));
            holder.mSexLayout.setSelected(false);
        }
        else{
            holder.mTvSex.setTextColor(holder.mTvSex.getContext().getColor(R.color.white));
            holder.mSexLayout.setSelected(true);
        }
        // There is no flag here to disable taps: every tap animates, and it is reported whenever a
        // listener is set.
        holder.mSexLayout.setOnClickListener(v -> {
            AnimUtils.smallToBigAnim(v);
            if (null != onItemViewClick)
                onItemViewClick.onItemViewClick(v, position);
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mSexLayout;
        TextView mTvSex;
        ImageView mIvSex;
        ImageView mIvSexCb;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
