/*
 * Lists plain strings in a RecyclerView, one per row, read from the base class's items by
 * position. Each row's text view is bound by ButterKnife when its holder is created. Tapping the
 * text only plays a grow animation on it; no click is reported to any listener.
 */
package com.solrolin.customer.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.android.interest.picselector.utils.AnimUtils;
import com.android.interest.syslibs.base.BaseRecyclerViewAdapter;
import com.solrolin.customer.R;

public class MyLookingForAdapter extends BaseRecyclerViewAdapter<MyLookingForAdapter.MyLookingForViewHolder,String> {

    public MyLookingForAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids mirror positions.
        return position;
    }

    @NonNull
    @Override
    public MyLookingForViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_looking_for_layout, parent, false);
        return new MyLookingForViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyLookingForViewHolder holder, int position) {
        String lookingForStr = items.get(position);
        holder.mTvLookingFor.setText(lookingForStr);

        // Set on every bind, replacing the listener left by the holder's previous row.
        holder.mTvLookingFor.setOnClickListener((view) -> {
            AnimUtils.smallToBigAnim(view);
        });
    }

    public class MyLookingForViewHolder extends RecyclerView.ViewHolder {

        /**
         * Package-visible so the generated binder can assign it.
         */
        TextView mTvLookingFor;

        public MyLookingForViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
