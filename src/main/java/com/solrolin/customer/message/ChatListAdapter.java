/*
 * Shows one row per ChatUserBean in a RecyclerView. The list handed to refreshChatList is copied
 * into mList, onCreateViewHolder inflates item_chatlist_layout into a ChatItemHolder, and
 * onBindViewHolder fills that holder's views from the bean at the given position. Binding stores
 * the bean as the row's tag, and the holder's click handler reads that tag back to call the
 * listener given to setListener. The listener field is static, so every ChatListAdapter instance
 * shares it.
 */
package com.solrolin.customer.message;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.android.interest.syslibs.base.BaseRecyclerViewAdapter;
import com.android.interest.syslibs.custom.Configs;
import com.android.interest.syslibs.utils.ImageUtil;
import com.android.interest.syslibs.widget.image.ShapeImageView;
import com.bumptech.glide.Glide;
import com.solrolin.customer.R;
import com.solrolin.customer.message.data.ChatUserBean;

import java.util.ArrayList;
import java.util.List;

public class ChatListAdapter extends BaseRecyclerViewAdapter<ChatListAdapter.ChatItemHolder, ChatUserBean> {

    private final List<ChatUserBean> mList = new ArrayList<>();
    /**
     * The last setListener call on any adapter decides which listener every holder's click
     * reaches; until one is set, clicks are dropped.
     */
    private static OnChatItemClickListener mListener;

    public void setListener(OnChatItemClickListener listener) {
        ChatListAdapter.mListener = listener;
    }

    public ChatListAdapter(Context context) {
        super(context);
    }

    /**
     * Copies the entries instead of keeping the caller's list, so later changes to that list do
     * not show until the next call; null leaves the adapter empty.
     */
    public void refreshChatList(List<ChatUserBean> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public ChatItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_chatlist_layout, parent, false);
        return new ChatItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ChatItemHolder holder, int position) {
        ChatUserBean userBean = mList.get(position);

        //头像信息
        if (userBean.getPersonaUser() != null) {
            ImageUtil.display(holder.mAvatar, userBean.getPersonaUser().getAvatar());
            holder.mNickName.setText(userBean.getPersonaUser().getNickName());
            holder.mUid.setText("(" + userBean.getPersonaUidStr() + ")");
        } else {
            Glide.with(context).clear(holder.mAvatar);
            holder.mNickName.setText("");
            holder.mUid.setText("");
        }

        //AI托管
        holder.mAiActive.setActivated(userBean.isAiChatDisable());
        // The label follows isAiChatDisable just as the activated state above does: true shows the
        // manual label, false the AI-active label.
        holder.mAiActive.setText(userBean.isAiChatDisable() ?  R.string.text_manual : R.string.text_ai_active);

        //聊天数据
        holder.mSendMsgCount.setText("QC " + userBean.getQc());
        holder.mReceiveMsgCount.setText("Received " + userBean.getReceivedGiftCount());

        String ppStr = "PP: " + userBean.getUnlockPrivatePhotoCnt() + "/" + userBean.getReceivePrivatePhotoCnt();
        SpannableString ppSpan = new SpannableString(ppStr);
        // The span covers only index 4, the first character after "PP: ", so for 3 unlocked of 7
        // received the text is "PP: 3/7" and only the 3 is colored.
        ppSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5A70")), 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.mPrivatePhoto.setText(ppSpan);

        String pvStr = "PV: " + userBean.getUnlockPrivateVideoCnt() + "/" + userBean.getReceivePrivateVideoCnt();
        SpannableString pvSpan = new SpannableString(pvStr);
        // Same one-character span as the photo line, here on the unlocked video count.
        pvSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5A70")), 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.mPrivateVideo.setText(pvSpan);

        //认领状态
        if (TextUtils.isEmpty(userBean.getClaimedManageUid())) {
            // No claimer uid means the row is unclaimed: not activated, white text, offering the
            // claim.
            holder.mClaimStatus.setActivated(false);
            holder.mClaimStatus.setText("Can Claim");
            holder.mClaimStatus.setTextColor(context.getColor(R.color.white));
        } else if (Configs.Customer_Uid.equals(userBean.getClaimedManageUid())) {
            // The claimer matches Configs.Customer_Uid, so the row is activated and uses its own
            // color instead of white.
            holder.mClaimStatus.setActivated(true);
            holder.mClaimStatus.setText("Claimed by you");
            holder.mClaimStatus.setTextColor(Color.parseColor("#34C759"));
        } else {
            // Any other claimer is shown by name, with the same inactive white styling as an
            // unclaimed row.
            holder.mClaimStatus.setActivated(false);
            holder.mClaimStatus.setText("Claimed by " + userBean.getClaimedManageName());
            holder.mClaimStatus.setTextColor(context.getColor(R.color.white));
        }

        //未读消息
        int unReadMsgCount = userBean.getUnreadCount();
        // Zero or negative counts hide the badge. Counts of 1 to 9 use the oval background and 10
        // to 99 the wider one; anything above 99 is capped, so 150 shows "99+".
        if (unReadMsgCount > 0) {
            holder.mUnreadCount.setVisibility(View.VISIBLE);
            if (unReadMsgCount > 99) {
                holder.mUnreadCount.setBackground(context.getResources().getDrawable(R.drawable.unread_msg_bg));
                holder.mUnreadCount.setText("99+");
            } else if (unReadMsgCount > 9) {
                holder.mUnreadCount.setBackground(context.getResources().getDrawable(R.drawable.unread_msg_bg));
                holder.mUnreadCount.setText("" + unReadMsgCount);
            } else {
                holder.mUnreadCount.setBackground(context.getResources().getDrawable(R.drawable.unread_msg_oval_bg));
                holder.mUnreadCount.setText(unReadMsgCount + "");
            }
        } else {
            holder.mUnreadCount.setVisibility(View.GONE);
        }
        // The click handler reads this tag, so it must be set on every bind to keep clicks in step
        // with the row's current bean.
        holder.itemView.setTag(userBean);
    }

    public interface OnChatItemClickListener {
        void onItemClick(ChatUserBean data, int position);
    }

    public static class ChatItemHolder extends RecyclerView.ViewHolder {
        ShapeImageView mAvatar;
        TextView mNickName;
        TextView mAiActive;
        TextView mUid;
        TextView mSendMsgCount;
        TextView mReceiveMsgCount;

        TextView mPrivatePhoto;
        TextView mPrivateVideo;

        TextView mUnreadCount;
        TextView mClaimStatus;

        ChatItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition gives the row's laid-out position at click time, which is
                    // passed along with the tagged bean; a row clicked before any bind has no tag
                    // and is ignored.
                    int position = getLayoutPosition();
                    ChatUserBean userBean = (ChatUserBean) itemView.getTag();
                    if (userBean == null) {
                        return;
                    }
                    //会话Item点击事件
                    if (mListener != null) {
                        mListener.onItemClick(userBean, position);
                    }
                }
            });
        }
    }
}
