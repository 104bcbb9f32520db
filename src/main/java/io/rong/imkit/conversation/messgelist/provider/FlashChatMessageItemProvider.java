/*
 * Renders the flash-chat notice in a conversation as a centered line of text with no bubble,
 * portrait or read state. Binding picks the wording by message direction. A sent message reads as
 * a greeting followed by the peer's nickName, taken from the message's expansion map, and a
 * received one reads as a chat-request notice. The conversation-list summary is a fixed string
 * resource, and onItemClick returns true without acting.
 */
package io.rong.imkit.conversation.messgelist.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.CustomFlashChatMessage;
import io.rong.imkit.R;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.List;

/**
 * 闪聊 - 询问
 */
public class FlashChatMessageItemProvider extends BaseMessageItemProvider<CustomFlashChatMessage> {

    public FlashChatMessageItemProvider() {
        mConfig.showContentBubble = false;
        mConfig.showReadState = false;
        mConfig.centerInHorizontal = true;
        mConfig.showPortrait = false;
    }


    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_flash_message_item, parent, false);
        return new ViewHolder(parent.getContext(), view);
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, CustomFlashChatMessage flashChatMessage, final UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        TextView tv_tip = holder.getView(R.id.tv_tip);
        TextView tv_tip_1 = holder.getView(R.id.tv_tip_1);
        TextView tv_tip_2 = holder.getView(R.id.tv_tip_2);

        // 判断消息是否是 我 发出的
        boolean isSender = uiMessage.getMessage().getMessageDirection() == Message.MessageDirection.SEND;
        // Set visible on every bind, because tv_tip carries text in both branches.
        tv_tip.setVisibility(View.VISIBLE);
        if (isSender) {
            // Both extra views are shown again here because a received message bound to the same
            // holder earlier hides them.
            tv_tip_1.setVisibility(View.VISIBLE);
            tv_tip_2.setVisibility(View.VISIBLE);
            // The sent case pieces three views together: the greeting, then the space-padded
            // nickName, then " directly.".
            tv_tip.setText("\uD83D\uDC4B Now you can chat with ");
            // When the expansion or its nickName entry is null, tv_tip_1 is emptied, so a recycled
            // holder shows no name left from another message.
            if (uiMessage.getExpansion() != null && uiMessage.getExpansion().get("nickName") != null) {
                tv_tip_1.setText(" " + uiMessage.getExpansion().get("nickName") + " ");
            } else {
                tv_tip_1.setText("");
            }
            tv_tip_2.setText(" directly.");
        } else {
            // The received case hides the name pieces, so only the single sentence in tv_tip
            // remains.
            tv_tip_1.setVisibility(View.GONE);
            tv_tip_2.setVisibility(View.GONE);
            tv_tip.setText("\uD83D\uDC96 You receive a chat request.");
        }
    }

    @Override
    protected boolean onItemClick(ViewHolder viewHolder, CustomFlashChatMessage flashChatMessage, UiMessage uiMessage, int i, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        return true;
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        // Matching uses instanceof, so subclasses of CustomFlashChatMessage are also rendered by
        // this provider.
        if (messageContent instanceof CustomFlashChatMessage) {
            return true;
        } else {
            return false;
        }
    }


    @Override
    public Spannable getSummarySpannable(Context context, CustomFlashChatMessage flashChatMessage) {
        // Ignores the message content, so every flash-chat message gives the same summary text.
        return new SpannableString(context.getString(R.string.rc_conversation_flash_content));
    }

}
