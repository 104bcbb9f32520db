/*
 * Renders and handles clicks for a chat row holding a public video message. Bind shows the cover
 * from the message's remote URI and a duration label taken from the "videotime" expansion entry. A
 * click opens the video player with the expansion's "video_path". Like the private row, it tags
 * the row with the message UId, but it keeps no state, timer or server calls.
 */
package io.rong.imkit.conversation.messgelist.provider;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.interest.syslibs.utils.ImageUtil;
import com.android.interest.syslibs.utils.TimeUtil;
import com.android.interest.syslibs.widget.image.ShapeImageView;

import io.reactivex.rxjava3.disposables.Disposable;
import io.rong.imkit.CustomTipPublicVideoMessage;
import io.rong.imkit.R;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.picture.tools.JumpUtils;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public class VideoPublicMessageItemProvider extends BaseMessageItemProvider<CustomTipPublicVideoMessage> {
    Disposable mdDisposable;

    /**
     * Turns off the base bubble and read-state display for this row.
     */
    public VideoPublicMessageItemProvider() {
        mConfig.showContentBubble = false;
        mConfig.showReadState = false;
    }

    /**
     * Disposes mdDisposable only when it has been set.
     */
    public void closeDis() {
        if (mdDisposable != null) {
            mdDisposable.dispose();
        }
    }

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_video_message_public_item, parent, false);
        return new ViewHolder(parent.getContext(), view);
    }

    @Override
    protected void bindMessageContentViewHolder(
            final ViewHolder holder,
            final ViewHolder parentHolder,
            CustomTipPublicVideoMessage messageContent,
            final UiMessage uiMessage,
            final int position,
            final List<UiMessage> list,
            final IViewProviderListener<UiMessage> listener) {
        ShapeImageView rc_shape_image = holder.getView(R.id.rc_shape_image);
        TextView tv_video_time = holder.getView(R.id.tv_video_time);
        LinearLayout llvideotime = holder.getView(R.id.ll_videotime);
        // The message UId tags the recycled row, matching the tagging used by the private video
        // row.
        holder.getConvertView().setTag(uiMessage.getMessage().getUId());
        // An empty videotime, or one that is not a whole number, also hides the label. The value
        // is in milliseconds, so "90000" is formatted as 90 seconds.
        if (uiMessage.getMessage().getExpansion() != null && !TextUtils.isEmpty(uiMessage.getMessage().getExpansion().get("videotime"))) {
            llvideotime.setVisibility(View.VISIBLE);
            try {
                long time = Long.valueOf(uiMessage.getMessage().getExpansion().get("videotime"));
                time = time / 1000;
                tv_video_time.setText(TimeUtil.secondConvertMinSecond(time));
            } catch (NumberFormatException e) {
                llvideotime.setVisibility(View.GONE);
            }
        } else {
            llvideotime.setVisibility(View.GONE);
        }
        // With no content or remote URI, the image is left untouched, so a recycled row keeps its
        // previous picture.
        if (messageContent != null && messageContent.getRemoteUri() != null) {
            ImageUtil.display(rc_shape_image, messageContent.getRemoteUri().toString());
        }
    }

    @Override
    protected boolean onItemClick(final ViewHolder holder, CustomTipPublicVideoMessage videoMessage, final UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        // Without an expansion or a video_path, the click does nothing. It is still consumed
        // because true is returned below.
        if (uiMessage.getMessage().getExpansion() != null && uiMessage.getMessage().getExpansion().get("video_path") != null) {
            Bundle bundle = new Bundle();
            bundle.putString("video_path", uiMessage.getMessage().getExpansion().get("video_path"));
            JumpUtils.startPictureVideoPlayActivity(holder.getContext(), bundle);
        }
        return true;
    }


    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof CustomTipPublicVideoMessage;
    }

    @Override
    public Spannable getSummarySpannable(Context context, CustomTipPublicVideoMessage videoMessage) {
        // The conversation-list summary is a fixed string resource, whatever the message content.
        return new SpannableString(context.getString(R.string.rc_conversation_summary_content_burn_public_video));
    }

}
