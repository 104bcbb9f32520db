/*
 * Renders public-picture chat messages (CustomPublicpicTipMessage) as a single image taken from
 * the content's remote URI. A tap opens the big-image viewer with the preview and full URLs stored
 * as flat keys in the message expansion. Unlike the private-picture provider, there is no state,
 * countdown or server request, and a tap does nothing unless "realimageurl" is present.
 */
package io.rong.imkit.conversation.messgelist.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.interest.syslibs.bean.PrivatePhotoBean;
import com.android.interest.syslibs.utils.ImageUtil;
import com.android.interest.syslibs.widget.image.ShapeImageView;

import io.rong.imkit.CustomPublicpicTipMessage;
import io.rong.imkit.R;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PublicPicMessageItemProvider extends BaseMessageItemProvider<CustomPublicpicTipMessage> {
    /**
     * The base bubble and read receipt are off here too, so the inflated layout alone draws the
     * item.
     */
    public PublicPicMessageItemProvider() {
        mConfig.showContentBubble = false;
        mConfig.showReadState = false;
    }

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup group, int viewType) {
        View view =
                LayoutInflater.from(group.getContext())
                        .inflate(R.layout.rc_pic_message_public_item, group, false);

        return new ViewHolder(group.getContext(), view);
    }


    @Override
    protected void bindMessageContentViewHolder(
            ViewHolder mainHolder,
            ViewHolder parentHolder,
            CustomPublicpicTipMessage imageMessage,
            UiMessage uiMessage,
            int position,
            List<UiMessage> list,
            IViewProviderListener<UiMessage> listener) {

        // The image view is the only view this layout binds.
        ShapeImageView mView = mainHolder.getView(R.id.rc_shape_image);

        boolean isMine = uiMessage.getMessage().getMessageDirection() == Message.MessageDirection.SEND;

        if (isMine) {

        }

        // The view tag holds the message UId, which DestructListener compares with the timer's
        // message id before changing the message.
        mainHolder.getConvertView().setTag(uiMessage.getMessage().getUId());
        // With no content or no remote URI, a blurred placeholder replaces whatever the image view
        // showed before.
        if (imageMessage == null || imageMessage.getRemoteUri() == null) {
            ImageUtil.displayBlur(mView, R.color.black47, true);
        } else {
            ImageUtil.display(mView, imageMessage.getRemoteUri().toString(), false);
        }
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        // Every CustomPublicpicTipMessage is routed here; private pictures use a separate content
        // type and provider.
        return messageContent instanceof CustomPublicpicTipMessage;
    }

    @Override
    protected boolean onItemClick(
            final ViewHolder holder,
            final CustomPublicpicTipMessage imageMessage,
            final UiMessage uiMessage,
            int position,
            List<UiMessage> list,
            IViewProviderListener<UiMessage> listener) {

        // Only realimageurl is checked; previewurl may still be null and is passed on as it is.
        // The tap is reported as handled either way.
        if ((uiMessage.getMessage().getExpansion() != null) && (uiMessage.getMessage().getExpansion().get("realimageurl") != null)) {
            jumpBigImage(uiMessage.getMessage().getExpansion().get("previewurl"), uiMessage.getMessage().getExpansion().get("realimageurl"));
        }

        return true;
    }


    /**
     * Unlike the private provider's version, this one also fills the bean's public URL, using the
     * same preview value.
     */
    private void jumpBigImage(String previewurl, String realimageurl) {

        List<PrivatePhotoBean> mChooselist = new ArrayList<>();
        PrivatePhotoBean privatePhotoBean = new PrivatePhotoBean();
        privatePhotoBean.setPublic_url(previewurl);
        privatePhotoBean.setPreview_url(previewurl);
        privatePhotoBean.setPrivate_url(realimageurl);
        privatePhotoBean.setMedia_type("image");
        mChooselist.add(privatePhotoBean);

        ARouter.getInstance()
                .build("/me/bigimage_activity")
                .withBoolean("comeFromMessage", true)
                .withInt("currentPosition", 0)
                .withBoolean("goneSend", true)
                .withSerializable("urls", (Serializable) mChooselist)
                .navigation();
    }

    /**
     * Copies destruct-timer progress into the UiMessage only when the callback's id equals this
     * message's UId and also equals the view tag of a holder that is still reachable. The holder
     * is held weakly, so a running timer does not keep the row's views reachable.
     */
    private static class DestructListener implements RongIMClient.DestructCountDownTimerListener {

        private final WeakReference<ViewHolder> mHolder;
        private final UiMessage mUIMessage;

        public DestructListener(ViewHolder pHolder, UiMessage pUIMessage) {
            mHolder = new WeakReference<ViewHolder>(pHolder);
            mUIMessage = pUIMessage;
        }

        @Override
        public void onTick(long millisUntilFinished, String messageId) {
            if (mUIMessage.getMessage().getUId().equals(messageId)) {
                ViewHolder holder = mHolder.get();
                if (holder != null && messageId.equals(holder.getConvertView().getTag())) {
                    // A last tick of 0 ms is stored as "1", so the value stays non-null until
                    // onStop sets it to null.
                    String unDestructTime =
                            String.valueOf(Math.max(millisUntilFinished, 1)); // 防止倒计时不显示
                    mUIMessage.setDestructTime(unDestructTime);
                }
            }
        }

        @Override
        public void onStop(String messageId) {
            if (mUIMessage.getMessage().getUId().equals(messageId)) {
                ViewHolder holder = mHolder.get();
                if (holder != null && messageId.equals(holder.getConvertView().getTag())) {
                    // The destruct time is set to null only after the same id and tag checks pass.
                    mUIMessage.setDestructTime(null);
                }
            }
        }
    }

    @Override
    public Spannable getSummarySpannable(Context context, CustomPublicpicTipMessage imageMessage) {
        return new SpannableString(context.getString(R.string.rc_conversation_summary_content_public_burn));
    }
}
