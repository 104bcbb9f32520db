/*
 * Lists plain strings as one text row each and reports a tap on a row's text through the base
 * adapter's onItemViewClick with the row position. onBindViewHolder sets the text and then shows
 * or hides two divider views depending on the position.
 */
package com.solrolin.customer.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.android.interest.syslibs.base.BaseRecyclerViewAdapter;
import com.solrolin.customer.R;

public class PopListAdapter extends BaseRecyclerViewAdapter<PopListAdapter.ViewHolder, String> {

    public PopListAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_poplist, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The position is also the item id, so ids shift when rows are inserted or removed.
        return position;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        String data = items.get(position);
        holder.mTvTxt.setText(data);
        // Positions 0 and 1 hide both dividers, and position 2 shows only mView2. Any other
        // position shows both, as inflated.
        switch(position){
            // Each case sets both views because holders are recycled: a holder last bound at
            // position 5 shows both dividers and must have them hidden again when rebound at
            // position 0.
            case 0:
            case 1:
                holder.mView.setVisibility(View.GONE);
                holder.mView2.setVisibility(View.GONE);
                break;
            case 2:
                holder.mView.setVisibility(View.GONE);
                holder.mView2.setVisibility(View.VISIBLE);
                break;
            default:
                holder.mView.setVisibility(View.VISIBLE);
                holder.mView2.setVisibility(View.VISIBLE);
                break;
        }
        // Only the text view carries the listener, so taps on the dividers do not reach
        // onItemViewClick.
        holder.mTvTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemViewClick != null)
                    onItemViewClick.onItemViewClick(v, position);
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTvTxt;
        View mView;
        View mView2;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
