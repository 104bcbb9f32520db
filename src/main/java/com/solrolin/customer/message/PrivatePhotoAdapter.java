/*
 * Binds PrivatePhotoBean items to rows with a preview image, a duration label for videos and a
 * selection badge. The badge number is the item's 1-based position in a separately held selection
 * list, which updateSelectedList replaces as a whole. Clicks on the row and on the choose area go
 * to the base adapter's onItemViewClick callback, with the bound position.
 */
package com.solrolin.customer.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.android.interest.syslibs.base.BaseRecyclerViewAdapter;
import com.android.interest.syslibs.bean.PrivatePhotoBean;
import com.android.interest.syslibs.custom.glide.CustomGlideUrl;
import com.android.interest.syslibs.utils.ImageUtil;
import com.android.interest.syslibs.utils.TimeUtil;
import com.android.interest.syslibs.widget.image.ShapeImageView;
import com.bumptech.glide.Glide;
import com.solrolin.customer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * description ： 选择私密照
 */
public class PrivatePhotoAdapter
        extends BaseRecyclerViewAdapter<PrivatePhotoAdapter.ViewHolder, PrivatePhotoBean> {

    /**
     * Used for Glide requests, while inflation uses the base class's context field.
     */
    Context mContext;

    /**
     * Holds the selection order: the entry at index i shows badge i + 1. Because the entries are
     * copied in, later changes to the caller's list do not affect the badges.
     */
    private final List<PrivatePhotoBean> mSelectedList;

    public PrivatePhotoAdapter(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        mSelectedList = new ArrayList<>();
    }

    public void updateSelectedList(List<PrivatePhotoBean> selectedList) {
        mSelectedList.clear();
        if (selectedList != null) {
            mSelectedList.addAll(selectedList);
        }
        // Every row is redrawn, since any badge number can shift when the selection changes.
        notifyDataSetChanged();
    }

    @Override
    public PrivatePhotoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_private_photo, parent, false);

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
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final PrivatePhotoBean data = items.get(position);
        // A null URL leaves the image view as it is. An empty one shows the add icon. An http
        // prefix goes through CustomGlideUrl with a placeholder. Anything else is passed to Glide
        // as is.
        if (data.getPreview_url() != null) {
            if (data.getPreview_url().isEmpty()) {
                ImageUtil.display(holder.mIvPhoto, R.drawable.ic_add_privatephoto);
            } else {
                if (data.getPreview_url().startsWith("http")) {
                    Glide.with(mContext).load(new CustomGlideUrl(data.getPreview_url()))
                            .placeholder(R.drawable.ic_privatephoto_def_bea)
                            .into(holder.mIvPhoto);
                } else {
                    Glide.with(mContext).load(data.getPreview_url())
                            .into(holder.mIvPhoto);
                }
            }
        }

        if (data.getMedia_type() != null && data.getMedia_type().equals("video")) {
            // The duration is divided by 1000 before TimeUtil formats it.
            holder.mTvTime.setText(TimeUtil.secondConvertMinSecond(Long.valueOf(data.getDuration() / 1000)));
            holder.mTvTime.setVisibility(View.VISIBLE);
        } else {
            holder.mTvTime.setVisibility(View.GONE);
        }

        if (data.isSelected()) {
            holder.mTvChoose.setSelected(true);
            // For example, an item that is third in mSelectedList shows "3".
            int selectedIndex = getSelectedPosition(data);
            if (selectedIndex >= 0) {
                holder.mTvChoose.setText(String.valueOf(selectedIndex + 1));
            } else {
                // A bean marked selected but absent from the selection list shows no badge at all.
                holder.mTvChoose.setSelected(false);
                holder.mTvChoose.setText("");
            }
        } else {
            holder.mTvChoose.setSelected(false);
            holder.mTvChoose.setText("");
        }

        // The listeners capture the position at bind time and are replaced on every bind.
        holder.mLlPhotoSelect.setOnClickListener(view -> {
            if (onItemViewClick != null) {
                onItemViewClick.onItemViewClick(view, position);
            }
        });
        holder.mFlChooseLayout.setOnClickListener(view -> {
            if (onItemViewClick != null) {
                onItemViewClick.onItemViewSelect(view, position);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mLlPhotoSelect;
        ShapeImageView mIvPhoto;
        TextView mTvTime;
        FrameLayout mFlChooseLayout;
        TextView mTvChoose;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Linear search by id equality. It returns the index of the first match, or -1 when none
     * matches.
     */
    private int getSelectedPosition(PrivatePhotoBean bean) {
        int selectedIndex = -1;
        PrivatePhotoBean item;
        for (int i = 0; i < mSelectedList.size(); i++) {
            item = mSelectedList.get(i);
            if (bean.getId().equals(item.getId())) {
                selectedIndex = i;
                break;
            }
        }
        return selectedIndex;
    }
}
