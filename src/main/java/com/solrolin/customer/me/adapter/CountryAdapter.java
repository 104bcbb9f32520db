/*
 * Shows CountryBean rows in a RecyclerView, each with a name, flag text and a "+"-prefixed phone
 * code, read from the base class's items by position. ViewHolder binds its views through
 * ButterKnife when it is created, and onBindViewHolder fills them. A tap on the row background
 * goes to the base class's onItemViewClick listener with the row's position.
 */
package com.solrolin.customer.me.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.android.interest.syslibs.base.BaseRecyclerViewAdapter;
import com.android.interest.syslibs.bean.CountryBean;
import com.solrolin.customer.R;

public class CountryAdapter extends BaseRecyclerViewAdapter<CountryAdapter.ViewHolder, CountryBean> {

    Context mContext;

    public CountryAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public CountryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_country, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids follow row order rather than the country
        // shown.
        return position;
    }

    @Override
    public void onBindViewHolder(final CountryAdapter.ViewHolder viewHolder, final int position) {
        CountryBean data = items.get(position);
        viewHolder.mTvCountry.setText(data.getName());
        viewHolder.mTvCountryImage.setText(data.getFlag());
        // A phone value of 44 shows as "+44".
        viewHolder.mTvCountryNum.setText("+" + data.getPhone());

        // Fill-and-stroke with a 0.7 pixel stroke draws the name slightly heavier than the plain
        // font.
        viewHolder.mTvCountry.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        viewHolder.mTvCountry.getPaint().setStrokeWidth(0.7f);


        // Only the first row hides the divider view; every later row shows it.
        if (position==0){
            viewHolder.mViewLine.setVisibility(View.GONE);
        }else {
            viewHolder.mViewLine.setVisibility(View.VISIBLE);
        }

        viewHolder.mRlBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional; without one a tap does nothing.
                if (onItemViewClick!=null){
                    // Passes the tapped row background view and the position this row was bound
                    // at.
                    onItemViewClick.onItemViewClick(view,position);
                }
            }
        });

    }

    /**
     * The fields are package-visible so the binder in this package can assign them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTvCountry;
        TextView mTvCountryImage;
        TextView mTvCountryNum;
        RelativeLayout mRlBg;
        View mViewLine;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
