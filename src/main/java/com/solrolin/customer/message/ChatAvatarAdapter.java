/*
 * The selection is kept as a uid string, not a position, so it survives setUsers reloads: a model
 * still present after a reload stays highlighted. Row 0 is a synthetic entry with no MyModelBean
 * behind it, and rows from 1 on map to mList at the position minus one. A tap updates the
 * selection first, which rebinds every row, and then calls the listener if one is set.
 */
package com.solrolin.customer.message;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.interest.syslibs.base.BaseRecyclerViewAdapter;
import com.android.interest.syslibs.utils.ImageUtil;
import com.android.interest.syslibs.widget.image.ShapeImageView;
import com.solrolin.customer.R;
import com.solrolin.customer.message.data.MyModelBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The model picker above my chats: "All", then each of my models. A tap selects it and tells the
 * listener; the selected uid of "All" is "All".
 */
public class ChatAvatarAdapter extends BaseRecyclerViewAdapter<ChatAvatarAdapter.AvatarHolder, MyModelBean> {
    /**
     * Serves both as row 0's label and as its uid in the selection.
     */
    private static final String ALL = "All";

    private final List<MyModelBean> mList = new ArrayList<>();
    /**
     * The picker starts on "All" until a tap or setSelectedUid changes it.
     */
    private String mSelectedUid = ALL;
    private OnAvatarClickListener mListener;

    public ChatAvatarAdapter(Activity activity) {
        super(activity);
    }

    public void setListener(OnAvatarClickListener listener) {
        mListener = listener;
    }

    public String getSelectedUid() {
        return mSelectedUid;
    }

    public void setSelectedUid(String selectedUid) {
        mSelectedUid = selectedUid;
        // A full rebind, so both the old and the new row update their highlight.
        notifyDataSetChanged();
    }

    public void setUsers(List<MyModelBean> users) {
        // The users are copied into the adapter's own list; null leaves the list empty.
        mList.clear();
        if (users != null) {
            mList.addAll(users);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra row for "All", so an empty list still shows one row.
        return mList.size() + 1;
    }

    @NonNull
    @Override
    public AvatarHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AvatarHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_avatar_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AvatarHolder holder, int position) {
        // Position 3 maps to mList.get(2); position 0 has no model.
        MyModelBean model = position == 0 ? null : mList.get(position - 1);
        String uid = model == null ? ALL : model.getModelUid();
        // Visibility is set both ways because holders are recycled between the "All" row and model
        // rows.
        holder.mAvatar.setVisibility(model == null ? View.GONE : View.VISIBLE);
        if (model != null) {
            ImageUtil.display(holder.mAvatar, model.getAvatar());
        }
        holder.mName.setText(model == null ? ALL : model.getNickName());
        // Highlighted when the row's uid equals the selection, including "All" for row 0.
        holder.itemView.setSelected(uid.equals(mSelectedUid));
        holder.itemView.setOnClickListener(v -> {
            // The selection changes before the listener runs, so getSelectedUid already returns
            // the tapped uid inside the callback.
            setSelectedUid(uid);
            if (mListener == null) {
                return;
            }
            if (model == null) {
                mListener.onAllClick();
            } else {
                mListener.onUserClick(model);
            }
        });
    }

    public interface OnAvatarClickListener {
        void onAllClick();

        void onUserClick(MyModelBean data);
    }

    static class AvatarHolder extends RecyclerView.ViewHolder {
        final ShapeImageView mAvatar;
        final TextView mName;

        AvatarHolder(View itemView) {
            super(itemView);
            mAvatar = itemView.findViewById(R.id.iv_chat_avatar);
            mName = itemView.findViewById(R.id.tv_chat_avatar_name);
        }
    }
}
