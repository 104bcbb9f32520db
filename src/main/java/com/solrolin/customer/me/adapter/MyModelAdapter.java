/*
 * Shows CustomerUserBean rows with avatar and nickname, reading from its own mList rather than the
 * base class's items. refreshModelList swaps in a copy of a new list on the UI thread and redraws
 * every row. onBindViewHolder fills a row and stores its bean as the row view's tag. A click on a
 * row reads that tag and passes the bean to the static listener set through setListener.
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

import com.android.interest.syslibs.base.BaseRecyclerViewAdapter;
import com.android.interest.syslibs.utils.ImageUtil;
import com.android.interest.syslibs.utils.ThreadUtils;
import com.android.interest.syslibs.widget.image.ShapeImageView;
import com.solrolin.customer.R;
import com.solrolin.customer.me.MyModelActivity;
import com.solrolin.customer.message.data.CustomerUserBean;

import java.util.ArrayList;
import java.util.List;

public class MyModelAdapter extends BaseRecyclerViewAdapter<MyModelAdapter.MyModelViewHolder, CustomerUserBean> {

    /**
     * Replaced only inside the UI-thread runnable of refreshModelList; getItemCount and
     * onBindViewHolder read it.
     */
    private final List<CustomerUserBean> mList = new ArrayList<>();

    /**
     * Static because the static holder class reads it, so one listener is shared by every instance
     * and the last setListener call applies to all of them.
     */
    public static MyModelActivity.CustomerItemClickListener mListener;

    public MyModelAdapter(Context context) {
        super(context);
    }


    public void setListener(MyModelActivity.CustomerItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Copies the given list, so later changes to it are not shown. A null or empty list clears the
     * rows. The copy is taken on the calling thread, and the rows change with the notify on the UI
     * thread, so a list being bound never sees them change.
     */
    public void refreshModelList(List<CustomerUserBean> list) {
        List<CustomerUserBean> copy = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            copy.addAll(list);
        }

        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mList.clear();
                mList.addAll(copy);
                // Rebinds every visible row, since any row may have changed.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids mirror positions.
        return position;
    }

    @NonNull
    @Override
    public MyModelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.item_my_model_layout, parent, false);
        return new MyModelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyModelViewHolder holder, int position) {
        CustomerUserBean userBean = mList.get(position);

        // A null entry returns early, so a recycled holder keeps its previous row's avatar, name
        // and tag.
        if (userBean == null) {
            return;
        }

        ImageUtil.display(holder.mAvatar,userBean.getAvatar());

        holder.mNickName.setText(userBean.getNickName());

        // The click handler reads this tag, so it must be set on each bind for a click to report
        // the bean now shown.
        holder.itemView.setTag(userBean);
    }


    public static class MyModelViewHolder extends RecyclerView.ViewHolder {

        ShapeImageView mAvatar;

        TextView mNickName;

        public MyModelViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Set once per holder at creation; reading the tag at click time lets it follow the
            // holder through recycling.
            itemView.setOnClickListener((view) -> {
                CustomerUserBean userBean = (CustomerUserBean) itemView.getTag();

                // A holder that was never bound has no tag and reports nothing.
                if (userBean == null) {
                    return;
                }

                if (mListener != null) {
                    mListener.onItemClick(userBean);
                }
            });
        }
    }
}
