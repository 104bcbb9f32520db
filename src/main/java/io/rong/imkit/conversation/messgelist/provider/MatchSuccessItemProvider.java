/*
 * Shows a match-success notice as a centered, bubble-less row with two avatars. The content is
 * parsed as JSON into MatchSuccessImBean. The current user's id from UserHolder decides which URL
 * goes where: the left avatar gets from_user_url when that id equals from_user_id and gets
 * to_user_url otherwise, and the right avatar gets the other URL. Both image views are cleared
 * through Glide before any early return.
 */
package io.rong.imkit.conversation.messgelist.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.interest.syslibs.bean.MatchSuccessImBean;
import com.android.interest.syslibs.custom.UserHolder;
import com.android.interest.syslibs.utils.ImageUtil;
import com.android.interest.syslibs.widget.image.ShapeImageView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import io.rong.imkit.MatchSuccessMessage;
import io.rong.imkit.R;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.List;

/**
 * 匹配成功
 */
public class MatchSuccessItemProvider extends BaseMessageItemProvider<MatchSuccessMessage> {

    public MatchSuccessItemProvider() {
        mConfig.showContentBubble = false;
        mConfig.showReadState = false;
        mConfig.centerInHorizontal = true;
        mConfig.showPortrait = false;
    }


    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_match_success_message_item, parent, false);
        return new ViewHolder(parent.getContext(), view);
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, MatchSuccessMessage matchSuccessMessage, final UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        ShapeImageView mLeftView = holder.getView(R.id.iv_left_avatar);
        ShapeImageView mRightView = holder.getView(R.id.iv_right_avatar);
        // A recycled holder first drops the avatars of the message it showed before, so they stay
        // empty when the content is null or the current user id is empty.
        Glide.with(mLeftView).clear(mLeftView);
        Glide.with(mRightView).clear(mRightView);
        // With null content this returns before parsing.
        if (matchSuccessMessage.getContent() == null) {
            return;
        }
        // Gson throws on malformed JSON; the null check on the result covers input that parses to
        // null.
        MatchSuccessImBean messageBean = new Gson().fromJson(matchSuccessMessage.getContent(), MatchSuccessImBean.class);
        // Both avatars are skipped when the current uid is empty, because the side choice depends
        // on comparing it with from_user_id.
        if (messageBean != null && !TextUtils.isEmpty(UserHolder.get().getUid())) {
            // Example: with current uid "A", from_user_id "A" and the other party "B", the left
            // avatar gets from_user_url and the right gets to_user_url; with uid "B" the two URLs
            // swap sides.
            ImageUtil.display(mLeftView, UserHolder.get().getUid().equals(messageBean.getFrom_user_id()) ? messageBean.getFrom_user_url() : messageBean.getTo_user_url());
            ImageUtil.display(mRightView, UserHolder.get().getUid().equals(messageBean.getFrom_user_id()) ? messageBean.getTo_user_url() : messageBean.getFrom_user_url());
        }
    }

    @Override
    protected boolean onItemClick(ViewHolder viewHolder, MatchSuccessMessage matchSuccessMessage, UiMessage uiMessage, int i, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        // Returns true without acting on the click.
        return true;
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        // Subclasses of MatchSuccessMessage match too, since the test is instanceof.
        if (messageContent instanceof MatchSuccessMessage) {
            return true;
        } else {
            return false;
        }
    }


    @Override
    public Spannable getSummarySpannable(Context context, MatchSuccessMessage matchSuccessMessage) {
        // A fixed summary, independent of who matched.
        return new SpannableString(context.getString(R.string.rc_conversation_match_content));
    }

}
