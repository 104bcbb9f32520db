/*
 * Draws a gift notice as a bubble-less row whose layout mirrors by direction. The icon and
 * background sit on one side for gifts sent and on the other for gifts received, with matching
 * text gravity and a 14 dp margin on the two labels. The gift icon URL and name come from parsing
 * the message content as JSON into GiftMessageBean with Gson. View holders are reused, so each
 * bind removes the opposite RelativeLayout rule on the icon before adding its own. The summary is
 * a fixed string, and onItemClick returns false.
 */
package io.rong.imkit.conversation.messgelist.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.interest.camera.utils.DensityUtil;
import com.android.interest.syslibs.bean.GiftMessageBean;
import com.android.interest.syslibs.utils.ImageUtil;
import com.google.gson.Gson;

import io.rong.imkit.CustomTipGiftMessage;
import io.rong.imkit.R;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.List;

/**
 * 获取到礼物
 * 送出礼物
 */
public class GiftMessageItemProvider extends BaseMessageItemProvider<CustomTipGiftMessage> {

    /**
     * Only the bubble and read state are turned off; portrait and alignment keep whatever the base
     * configuration holds.
     */
    public GiftMessageItemProvider() {
        mConfig.showContentBubble = false;
        mConfig.showReadState = false;
    }

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_gift_message_item, parent, false);
        return new ViewHolder(parent.getContext(), view);
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, CustomTipGiftMessage giftMessage, final UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        LinearLayout ll_gift_bg = holder.getView(R.id.ll_gift_bg);
        ImageView tv_message_gift_icon = holder.getView(R.id.tv_message_gift_icon);
        TextView tv_gift_send_or_receive = holder.getView(R.id.tv_gift_send_or_receive);
        TextView tv_message_gift_name = holder.getView(R.id.tv_message_gift_name);
        // These casts assume the icon's parent is a RelativeLayout and both labels' parent is a
        // LinearLayout; any other parent type throws ClassCastException.
        RelativeLayout.LayoutParams params_bg = (RelativeLayout.LayoutParams) tv_message_gift_icon.getLayoutParams();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv_gift_send_or_receive.getLayoutParams();
        LinearLayout.LayoutParams params_1 = (LinearLayout.LayoutParams) tv_message_gift_name.getLayoutParams();


        // 判断消息是否是 我 发出的
        boolean isSender = uiMessage.getMessage().getMessageDirection() == Message.MessageDirection.SEND;
        if (isSender) {
            tv_gift_send_or_receive.setText(holder.getContext().getString(R.string.text_send_a_gift));
            // The opposite rule is removed first because the params object persists across binds;
            // a holder last used for a received gift would otherwise keep ALIGN_PARENT_END
            // alongside START.
            params_bg.removeRule(RelativeLayout.ALIGN_PARENT_END);
            params_bg.addRule(RelativeLayout.ALIGN_PARENT_START);
            tv_message_gift_icon.setLayoutParams(params_bg);

            params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            // The 14 dp margin is converted to pixels with DensityUtil against the holder's
            // context.
            params.setMarginEnd(DensityUtil.dip2px(holder.getContext(), 14.0f));
            tv_gift_send_or_receive.setLayoutParams(params);

            params_1.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            params_1.setMarginEnd(DensityUtil.dip2px(holder.getContext(), 14.0f));
            tv_message_gift_name.setLayoutParams(params_1);

            ll_gift_bg.setBackgroundResource(R.drawable.bg_gift_over_right);
        } else {
            tv_gift_send_or_receive.setText(holder.getContext().getString(R.string.text_receive_a_gift));
            params_bg.removeRule(RelativeLayout.ALIGN_PARENT_START);
            params_bg.addRule(RelativeLayout.ALIGN_PARENT_END);
            tv_message_gift_icon.setLayoutParams(params_bg);

            params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            params.setMarginStart(DensityUtil.dip2px(holder.getContext(), 14.0f));
            tv_gift_send_or_receive.setLayoutParams(params);

            params_1.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            params_1.setMarginStart(DensityUtil.dip2px(holder.getContext(), 14.0f));
            tv_message_gift_name.setLayoutParams(params_1);

            params_bg.addRule(RelativeLayout.ALIGN_PARENT_END);

            ll_gift_bg.setBackgroundResource(R.drawable.bg_gift_over_left);
        }

        // Gson returns null for null content and throws JsonSyntaxException for malformed JSON, so
        // only a null result reaches the checks below.
        GiftMessageBean messageBean = new Gson().fromJson(giftMessage.getContent(), GiftMessageBean.class);

        // Icon and name are each written only when present, so an empty field leaves that view as
        // it was.
        if (messageBean != null && !TextUtils.isEmpty(messageBean.getGift_icon())) {
            ImageUtil.display(tv_message_gift_icon, messageBean.getGift_icon());
        }

        if (messageBean != null && !TextUtils.isEmpty(messageBean.getGift_name())) {
            tv_message_gift_name.setText(messageBean.getGift_name());
        }


    }

    @Override
    protected boolean onItemClick(ViewHolder viewHolder, CustomTipGiftMessage giftMessage, UiMessage uiMessage, int i, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        return false;
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        // Subclasses of CustomTipGiftMessage match too, since the test is instanceof.
        if (messageContent instanceof CustomTipGiftMessage) {
            return true;
        } else {
            return false;
        }
    }


    @Override
    public Spannable getSummarySpannable(Context context, CustomTipGiftMessage giftMessage) {
        // Gives the same summary for every gift, regardless of name or icon.
        return new SpannableString(context.getString(R.string.rc_conversation_gift_content));
    }

}
