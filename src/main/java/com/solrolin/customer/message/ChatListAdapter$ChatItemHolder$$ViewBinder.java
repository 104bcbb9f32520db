/*
 * Looks up each view a ChatListAdapter.ChatItemHolder needs in an inflated row, stores it in the
 * holder's fields, and clears those fields again on unbind. ButterKnife.bind in the holder's
 * constructor reaches bind here. Each lookup pairs a resource id with the field it fills, so a
 * field added to the holder needs both a lookup in bind and a reset in unbind.
 */
package com.solrolin.customer.message;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.interest.syslibs.widget.image.ShapeImageView;
import com.solrolin.customer.R;

public class ChatListAdapter$ChatItemHolder$$ViewBinder<T extends com.solrolin.customer.message.ChatListAdapter.ChatItemHolder> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each field is found with findRequiredView, which fails with the quoted field description when
   * the id is absent from source. castView then turns the plain View into the field's declared
   * type: ShapeImageView for mAvatar and TextView for the other nine. A layout missing any of
   * these ten ids therefore stops the row from being built.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rc_conversation_portrait, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, R.id.rc_conversation_portrait, "field 'mAvatar'");
    view = finder.findRequiredView(source, R.id.rc_conversation_title, "field 'mNickName'");
    target.mNickName = finder.castView(view, R.id.rc_conversation_title, "field 'mNickName'");
    view = finder.findRequiredView(source, R.id.iv_conversation_ai_active, "field 'mAiActive'");
    target.mAiActive = finder.castView(view, R.id.iv_conversation_ai_active, "field 'mAiActive'");
    view = finder.findRequiredView(source, R.id.rc_conversation_uid, "field 'mUid'");
    target.mUid = finder.castView(view, R.id.rc_conversation_uid, "field 'mUid'");
    view = finder.findRequiredView(source, R.id.rc_conversation_send_count, "field 'mSendMsgCount'");
    target.mSendMsgCount = finder.castView(view, R.id.rc_conversation_send_count, "field 'mSendMsgCount'");
    view = finder.findRequiredView(source, R.id.rc_conversation_receive_count, "field 'mReceiveMsgCount'");
    target.mReceiveMsgCount = finder.castView(view, R.id.rc_conversation_receive_count, "field 'mReceiveMsgCount'");
    view = finder.findRequiredView(source, R.id.rc_conversation_private_photo, "field 'mPrivatePhoto'");
    target.mPrivatePhoto = finder.castView(view, R.id.rc_conversation_private_photo, "field 'mPrivatePhoto'");
    view = finder.findRequiredView(source, R.id.rc_conversation_private_video, "field 'mPrivateVideo'");
    target.mPrivateVideo = finder.castView(view, R.id.rc_conversation_private_video, "field 'mPrivateVideo'");
    view = finder.findRequiredView(source, R.id.rc_conversation_unread, "field 'mUnreadCount'");
    target.mUnreadCount = finder.castView(view, R.id.rc_conversation_unread, "field 'mUnreadCount'");
    view = finder.findRequiredView(source, R.id.tv_conversation_claim, "field 'mClaimStatus'");
    target.mClaimStatus = finder.castView(view, R.id.tv_conversation_claim, "field 'mClaimStatus'");
  }

  /**
   * Sets every field filled in bind back to null, so the holder keeps no references to the row's
   * views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mAvatar = null;
    target.mNickName = null;
    target.mAiActive = null;
    target.mUid = null;
    target.mSendMsgCount = null;
    target.mReceiveMsgCount = null;
    target.mPrivatePhoto = null;
    target.mPrivateVideo = null;
    target.mUnreadCount = null;
    target.mClaimStatus = null;
  }
}
