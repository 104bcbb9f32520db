/*
 * Stand-in for the IM kit's message item provider (io.rong.imkit.conversation.messgelist
 * .provider): draws the messages of one content type in the message list. The list gives each
 * message to the first registered provider (RongConfigCenter.conversationConfig()) whose
 * isMessageViewType takes its content; a row is the frame (portrait, bubble, send state) as
 * mConfig says, around the content view the provider makes.
 */
package io.rong.imkit.conversation.messgelist.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import io.rong.imkit.R;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.RongCoreClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.List;

public abstract class BaseMessageItemProvider<T extends MessageContent> {
    protected MessageItemProviderConfig mConfig = new MessageItemProviderConfig();

    protected abstract ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, T t, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener);

    /** A tap on the content; true when the provider handled it. */
    protected abstract boolean onItemClick(ViewHolder holder, T t, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener);

    protected boolean onItemLongClick(ViewHolder holder, T t, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        return false;
    }

    protected abstract boolean isMessageViewType(MessageContent messageContent);

    /** The message as a conversation list shows it. */
    public abstract Spannable getSummarySpannable(Context context, T t);

    public boolean isItemViewType(UiMessage uiMessage) {
        return isMessageViewType(uiMessage.getContent());
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_item_message, parent, false);
        ViewGroup content = row.findViewById(R.id.rc_content);
        ViewHolder contentHolder = onCreateMessageContentViewHolder(content, viewType);
        content.addView(contentHolder.getConvertView());
        row.setTag(R.id.rc_content, contentHolder);
        return new ViewHolder(parent.getContext(), row);
    }

    @SuppressWarnings("unchecked")
    public void bindViewHolder(ViewHolder holder, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        ViewHolder contentHolder = (ViewHolder) holder.getConvertView().getTag(R.id.rc_content);
        Message message = uiMessage.getMessage();
        boolean sent = message.getMessageDirection() == Message.MessageDirection.SEND;
        ((LinearLayout) holder.getConvertView()).setGravity(mConfig.centerInHorizontal ? Gravity.CENTER_HORIZONTAL : sent ? Gravity.END : Gravity.START);
        boolean portrait = mConfig.showPortrait && !mConfig.centerInHorizontal;
        showPortrait(holder.getView(R.id.rc_left_portrait), portrait && !sent, message.getTargetId());
        showPortrait(holder.getView(R.id.rc_right_portrait), portrait && sent, RongCoreClient.getInstance().getCurrentUserId());
        View content = holder.getView(R.id.rc_content);
        content.setBackgroundResource(!mConfig.showContentBubble ? 0 : sent ? R.drawable.rc_ic_bubble_right : R.drawable.rc_ic_bubble_left);
        holder.getView(R.id.rc_progress).setVisibility(mConfig.showProgress && uiMessage.getState() == UiMessage.STATE_SENDING ? View.VISIBLE : View.GONE);
        holder.getView(R.id.rc_warning).setVisibility(mConfig.showWarning && uiMessage.getState() == UiMessage.STATE_FAILED ? View.VISIBLE : View.GONE);
        T t = (T) uiMessage.getContent();
        content.setOnClickListener(v -> onItemClick(contentHolder, t, uiMessage, position, list, listener));
        content.setOnLongClickListener(v -> onItemLongClick(contentHolder, t, uiMessage, position, list, listener));
        bindMessageContentViewHolder(contentHolder, holder, t, uiMessage, position, list, listener);
    }

    /**
     * Portraits get no click listener in this stub, whereas IMKit reports a portrait tap through
     * the item's listener.
     */
    private static void showPortrait(ImageView view, boolean show, String userId) {
        view.setVisibility(show ? View.VISIBLE : View.GONE);
        UserInfo user = userId == null ? null : RongUserInfoManager.getInstance().getUserInfo(userId);
        if (show && user != null && user.getPortraitUri() != null) {
            Glide.with(view).load(user.getPortraitUri()).placeholder(R.drawable.rc_default_portrait).into(view);
        } else if (show) {
            Glide.with(view).clear(view);
            view.setImageResource(R.drawable.rc_default_portrait);
        }
    }

    /** How the list frames a provider's messages. */
    public static class MessageItemProviderConfig {
        public boolean showContentBubble = true;
        public boolean showReadState = false;
        public boolean centerInHorizontal = false;
        public boolean showPortrait = true;
        public boolean showWarning = true;
        public boolean showProgress = true;
    }
}
