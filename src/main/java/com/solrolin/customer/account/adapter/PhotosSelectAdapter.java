/*
 * Shows photo slots, each with a label, a tag image picked by position, a photo loaded with Glide
 * and an upload-state overlay. onBindViewHolder reads one PhotoSelectBean and sets all of these
 * views from it. It then wires three views of the slot to the base adapter's onItemViewClick
 * listener with the same position, so the listener must tell them apart by the clicked view. The
 * holder's fields are filled by ButterKnife when it is constructed.
 */
package com.solrolin.customer.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.android.interest.syslibs.base.BaseRecyclerViewAdapter;
import com.android.interest.syslibs.custom.glide.CustomGlideUrl;
import com.android.interest.syslibs.widget.image.ShapeImageView;
import com.bumptech.glide.Glide;
import com.solrolin.customer.R;
import com.solrolin.customer.account.bean.PhotoSelectBean;

public class PhotosSelectAdapter extends BaseRecyclerViewAdapter<PhotosSelectAdapter.ViewHolder, PhotoSelectBean> {

    Context mContext;
    int mSex;

    public PhotosSelectAdapter(Context context,int sex) {
        super(context);
        mContext = context;
        mSex = sex;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_photoselect, parent, false);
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
        PhotoSelectBean data = items.get(position);
        holder.mTvName.setText(data.getName());
        // An unselected slot keeps its photo view laid out but invisible, so the slot keeps its
        // size.
        if (data.isSelect()){
            holder.mIvPhoto.setVisibility(View.VISIBLE);
        }else{
            holder.mIvPhoto.setVisibility(View.INVISIBLE);
        }

        // Positions 0 through 5 get tag drawables 1 to 6; any other position sets no drawable, so
        // a recycled holder keeps whatever tag it showed before.
        switch(position){
            case 0:
                holder.mIvPic.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_photo_tag1));
                break;
            case 1:
                holder.mIvPic.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_photo_tag2));
                break;
            case 2:
                holder.mIvPic.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_photo_tag3));
                break;
            case 3:
                holder.mIvPic.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_photo_tag4));
                break;
            case 4:
                holder.mIvPic.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_photo_tag5));
                break;
            case 5:
                holder.mIvPic.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_photo_tag6));
                break;
        }

        // A null url skips loading entirely. A url starting with "http" is wrapped in
        // CustomGlideUrl; anything else is handed to Glide as a plain string.
        if (data.getUrl() != null) {
            if (data.getUrl().startsWith("http")) {
                Glide.with(mContext)
                        .load(new CustomGlideUrl(data.getUrl()))
                        .into(holder.mIvPhoto);
            } else {
                Glide.with(mContext)
                        .load(data.getUrl())
                        .into(holder.mIvPhoto);
            }
        }

        // Upload state codes: 1 shows the overlay with the progress bar and hides the close icon;
        // 2 shows the overlay with the error and close icons; 3 hides the overlay and shows only
        // the close icon; any other value hides overlay, progress, error and close. The error icon
        // uses GONE while the others use INVISIBLE.
        if (data.getUploading() == 1){
            holder.mUpView.setVisibility(View.VISIBLE);
            holder.mProgress.setVisibility(View.VISIBLE);
            holder.mIvErr.setVisibility(View.GONE);
            holder.mIvClose.setVisibility(View.INVISIBLE);
        }else if(data.getUploading() == 2){
            holder.mUpView.setVisibility(View.VISIBLE);
            holder.mProgress.setVisibility(View.INVISIBLE);
            holder.mIvErr.setVisibility(View.VISIBLE);
            holder.mIvClose.setVisibility(View.VISIBLE);
        }else if (data.getUploading() == 3){
            holder.mUpView.setVisibility(View.INVISIBLE);
            holder.mProgress.setVisibility(View.INVISIBLE);
            holder.mIvErr.setVisibility(View.GONE);
            holder.mIvClose.setVisibility(View.VISIBLE);
        }else{
            holder.mUpView.setVisibility(View.INVISIBLE);
            holder.mProgress.setVisibility(View.INVISIBLE);
            holder.mIvErr.setVisibility(View.GONE);
            holder.mIvClose.setVisibility(View.INVISIBLE);
        }

        // All three listeners pass the same position, so the receiver tells a slot tap, a close
        // tap and an error tap apart only by the view v.
        holder.mLlphotoselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemViewClick != null)
                    onItemViewClick.onItemViewClick(v, position);
            }
        });

        holder.mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemViewClick != null)
                    onItemViewClick.onItemViewClick(v, position);
            }
        });

        holder.mIvErr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemViewClick != null)
                    onItemViewClick.onItemViewClick(v, position);
            }
        });
    }

    /**
     * The holder and its fields are package-private, which lets the ViewBinder in this package
     * assign them directly.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout mLlphotoselect;
        ImageView mIvClose;
        TextView mTvName;
        ShapeImageView mIvPhoto;
        View mUpView;
        ProgressBar mProgress;
        ImageView mIvErr;
        ImageView mIvPic;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
