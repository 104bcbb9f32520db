/*
 * Renders and handles clicks for a chat row that holds a private video whose lifecycle is kept as
 * a "state" entry in the message's expansion map. On bind, state "2" shows the preview with an eye
 * icon and a countdown to an expiry stamp, state "3" shows a plain bubble in place of the video,
 * and any other state shows the cover with a shadow overlay. On click, the sender always fetches a
 * playback URL from the server. The receiver either unlocks a state "1" message, which writes
 * state "2" back to the expansion, or plays the stored URL of a state "2" message. Expiry writes
 * state "3" through RongCoreClient, posts a MessageStateChangeEvent and replaces the local
 * expansion. Expansion data comes in two shapes: a "medias" JSON list whose first element carries
 * the URLs and times, or flat keys such as "previewurl", "times" and "video_path".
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.custom.Dispatcher;
import com.android.interest.syslibs.custom.UserHolder;
import com.android.interest.syslibs.http.HttpRequest;
import com.android.interest.syslibs.http.api.EmptyHttpSubscriber;
import com.android.interest.syslibs.utils.ClickUtils;
import com.android.interest.syslibs.utils.CountDownManager;
import com.android.interest.syslibs.utils.ImageUtil;
import com.android.interest.syslibs.utils.ProgressUtil;
import com.android.interest.syslibs.utils.TimeUtil;
import com.android.interest.syslibs.utils.ToastUtils;
import com.android.interest.syslibs.widget.image.ShapeImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.rxjava3.disposables.Disposable;
import io.rong.imkit.CustomTipVideoMessage;
import io.rong.imkit.R;
import io.rong.imkit.event.MessageStateChangeEvent;
import io.rong.imkit.feature.resend.ResendManager;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.picture.tools.JumpUtils;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.IRongCoreCallback;
import io.rong.imlib.IRongCoreEnum;
import io.rong.imlib.RongCoreClient;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class VideoPrivateMessageItemProvider extends BaseMessageItemProvider<CustomTipVideoMessage> {

    /**
     * Disposed by closeDis when it is non-null.
     */
    Disposable mdDisposable;

    /**
     * Turns off the base bubble and read-state display, because this row's own layout sets a left
     * or right bubble background on ll_over.
     */
    public VideoPrivateMessageItemProvider() {
        mConfig.showContentBubble = false;
        mConfig.showReadState = false;
    }

    public void closeDis() {
        if (mdDisposable != null) {
            mdDisposable.dispose();
        }
    }

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_video_message_private_item, parent, false);
        return new ViewHolder(parent.getContext(), view);
    }

    @Override
    protected void bindMessageContentViewHolder(
            final ViewHolder holder,
            final ViewHolder parentHolder,
            CustomTipVideoMessage messageContent,
            final UiMessage uiMessage,
            final int position,
            final List<UiMessage> list,
            final IViewProviderListener<UiMessage> listener) {
        ShapeImageView rc_shape_image = holder.getView(R.id.rc_shape_image);
        ImageView rc_read_text = holder.getView(R.id.rc_read_text);
        ImageView iv_msg_eye = holder.getView(R.id.iv_msg_eye);
        TextView tv_time = holder.getView(R.id.tv_time);

        TextView tv_video_time = holder.getView(R.id.tv_video_time);
        LinearLayout ll_over = holder.getView(R.id.ll_over);
        RelativeLayout rl_video = holder.getView(R.id.rl_video);
        LinearLayout llTime = holder.getView(R.id.ll_private_time);
        LinearLayout llvideotime = holder.getView(R.id.ll_videotime);
        ShapeImageView shadowview = holder.getView(R.id.shadowview);

        boolean isMine;
        // SEND means the current user sent the message. This picks the bubble side and the
        // read-text icon, and in onItemClick it picks the click path.
        if (uiMessage.getMessage().getMessageDirection() == Message.MessageDirection.SEND) {
            isMine = true;
        } else {
            isMine = false;
        }

        // A row that is still sending registers its message id with ResendManager. Other
        // non-normal states need nothing here.
        if (uiMessage.getState() != UiMessage.STATE_NORMAL) {
            if (uiMessage.getState() == UiMessage.STATE_SENDING) {
                ResendManager.getInstance().needResend(uiMessage.getMessageId());
            }
        }

        if (isMine) {
            ll_over.setBackgroundResource(R.drawable.rc_ic_bubble_right);
        } else {
            ll_over.setBackgroundResource(R.drawable.rc_ic_bubble_left);
        }

        // The message UId tags the recycled row. Countdown ticks and DestructListener compare
        // against this tag, so they only write to a row that still shows this message.
        holder.getConvertView().setTag(uiMessage.getMessage().getUId());
        if (uiMessage.getMessage().getExpansion() != null) {
            // videotime is a decimal string in milliseconds, cut to whole seconds: "125000"
            // becomes 125 before formatting. A value that is not a whole number hides the label.
            if (uiMessage.getMessage().getExpansion().get("videotime") != null) {
                llvideotime.setVisibility(View.VISIBLE);
                try {
                    long time = Long.parseLong(uiMessage.getMessage().getExpansion().get("videotime"));
                    time = time / 1000;
                    tv_video_time.setText(TimeUtil.secondConvertMinSecond(time));
                } catch (NumberFormatException e) {
                    llvideotime.setVisibility(View.GONE);
                }
            } else {
                llvideotime.setVisibility(View.GONE);
            }
        } else {
            llvideotime.setVisibility(View.GONE);
        }
        // With no remote URI, only a coloured placeholder is drawn. None of the state branches
        // run, so the eye icon, timer and bubble keep whatever visibility the recycled row had.
        if (messageContent.getRemoteUri() != null) {

            // State "2" is what toUnLock writes after a successful unlock, meaning the video is
            // open until its "times" stamp.
            if (uiMessage.getMessage().getExpansion() != null && (uiMessage.getMessage().getExpansion().get("state") != null && Objects.equals(uiMessage.getMessage().getExpansion().get("state"), "2"))) {

                shadowview.setVisibility(View.GONE);
                String previewUrl = null;
                String times = null;
                // In the medias form, the first element of the JSON list supplies preview_url and
                // times. If medias is empty or parses to an empty list, both values stay null.
                // That leads to the cover fallback and to immediate expiry below.
                if (uiMessage.getMessage().getExpansion().get("medias") != null) {
                    String medias = uiMessage.getMessage().getExpansion().get("medias");
                if (!TextUtils.isEmpty(medias)) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<HashMap<String, String>>>() {}.getType();
                    List<HashMap<String, String>> mediasList = gson.fromJson(medias, type);
                    if (mediasList != null && !mediasList.isEmpty()) {
                        HashMap<String, String> mediasJson = mediasList.get(0);
                        if (mediasJson != null && mediasJson.containsKey("preview_url")) {
                            previewUrl = mediasJson.get("preview_url");
                        }
                        if (mediasJson != null && mediasJson.containsKey("times")) {
                            times = mediasJson.get("times");
                        }
                    }
                }
                } else {
                    previewUrl = uiMessage.getMessage().getExpansion().get("previewurl");
                    times = uiMessage.getMessage().getExpansion().get("times");

                }

                // Falls back to the message's remote URI when no preview URL is stored.
                if (!TextUtils.isEmpty(previewUrl)) {
                    ImageUtil.display(rc_shape_image, previewUrl);
                } else {
                    ImageUtil.display(rc_shape_image, messageContent.getRemoteUri().toString(), false);
                }


                rc_read_text.setVisibility(View.GONE);
                iv_msg_eye.setVisibility(View.VISIBLE);
                llTime.setVisibility(View.VISIBLE);


                // times and TimeUtil.getNowTime() are parsed as longs and compared, so both must
                // be whole-number strings in the same unit. For example, times "5000" and now
                // "4900" take this branch. An empty times, or one not in the future, takes the
                // else branch.
                if (!TextUtils.isEmpty(times)
                        && Long.parseLong(times) > Long.parseLong(TimeUtil.getNowTime())) {
                    llTime.setVisibility(View.VISIBLE);


                    long finalTime = Long.parseLong(times);
                    // Clears text left by whatever this recycled row showed before, until the
                    // first tick arrives. A tick writes only while the row, tagged with the UId,
                    // still shows this message.
                    tv_time.setText("");

                    // Any earlier countdown for this message id is removed first, so rebinding the
                    // same message never leaves two timers running.
                    CountDownManager.INSTANCE.deleteCountDown(uiMessage.getMessageId());
                    // The duration is the stamp minus now. With 5000 and 4900, the countdown
                    // starts at 100.
                    CountDownManager.INSTANCE.startCountDown(
                            uiMessage.getMessageId(),
                            finalTime - Long.parseLong(TimeUtil.getNowTime()),
                            new CountDownManager.CountDownListener() {
                                @Override
                                public void onCountDownTick(int messageId, long secondsLeft) {
                                    if (!Objects.equals(holder.getConvertView().getTag(), uiMessage.getMessage().getUId())) {
                                        return;
                                    }
                                    // The shown value is capped at 3600 seconds, so a longer
                                    // remainder displays as 3600 formatted by
                                    // secondConvertMinSecond. A negative value blanks the label.
                                    if (secondsLeft > 3600L) {
                                        secondsLeft = 3600L;
                                    }
                                    if (secondsLeft < 0) {
                                        tv_time.setText("");
                                    } else {
                                        tv_time.setText(
                                                TimeUtil.secondConvertMinSecond(secondsLeft));
                                    }
                                }

                                @Override
                                public void onCountDownFinish(int messageId) {
                        // On finish, the server-side expansion gets state "3". On success, an
                        // event is posted and the local expansion becomes the one-entry map
                        // {state: "3"}, so the next bind takes the state "3" branch. On error, the
                        // expansion is left unchanged.
                        HashMap<String, String> expansion = new HashMap<>();
                        expansion.put("state", "3");
                    RongCoreClient.getInstance().updateMessageExpansion(expansion, uiMessage.getMessage().getUId(), new IRongCoreCallback.OperationCallback() {
                        @Override
                        public void onSuccess() {
                            Dispatcher.getInstance().postMsg(new MessageStateChangeEvent(uiMessage.getMessage().getUId()));
                            uiMessage.getMessage().setExpansion(expansion);
                        }

                        @Override
                        public void onError(IRongCoreEnum.CoreErrorCode e) {
                        }
                    });
                                }
                            });
                } else {
                    // The stamp is missing or already passed, so the message is expired at once.
                    // It follows the same write-then-post path as onCountDownFinish, after any
                    // timer for the id is removed.
                    CountDownManager.INSTANCE.deleteCountDown(uiMessage.getMessageId());
                    HashMap<String, String> expansion = new HashMap<>();
                    expansion.put("state", "3");
                    RongCoreClient.getInstance().updateMessageExpansion(expansion, uiMessage.getMessage().getUId(), new IRongCoreCallback.OperationCallback() {
                        @Override
                        public void onSuccess() {
                            Dispatcher.getInstance().postMsg(new MessageStateChangeEvent(uiMessage.getMessage().getUId()));
                            uiMessage.getMessage().setExpansion(expansion);
                        }

                        @Override
                        public void onError(IRongCoreEnum.CoreErrorCode e) {
                        }
                    });
                }
                // In state "2" the video area is shown and the text bubble is hidden.
                rl_video.setVisibility(View.VISIBLE);
                ll_over.setVisibility(View.GONE);
            } else if (uiMessage.getMessage().getExpansion() != null && (uiMessage.getMessage().getExpansion().get("state") != null && Objects.equals(uiMessage.getMessage().getExpansion().get("state"), "3"))) {

                // State "3" stops any timer still tied to this message id and shows the bubble in
                // place of the video.
                CountDownManager.INSTANCE.deleteCountDown(uiMessage.getMessageId());
                shadowview.setVisibility(View.GONE);

                rl_video.setVisibility(View.GONE);
                ll_over.setVisibility(View.VISIBLE);
            } else {
                // This covers every other state, such as "1", and a missing expansion. The cover
                // is shown with the shadow and read-text icon, and without the eye icon or timer.
                shadowview.setVisibility(View.VISIBLE);
                ImageUtil.display(rc_shape_image, messageContent.getRemoteUri().toString(),true);
                rc_read_text.setVisibility(View.VISIBLE);
                iv_msg_eye.setVisibility(View.GONE);
                llTime.setVisibility(View.GONE);
                rl_video.setVisibility(View.VISIBLE);
                ll_over.setVisibility(View.GONE);
            }
        } else {
            ImageUtil.displayBlur(rc_shape_image,R.color.black47, true);
        }
        // The read-text icon is set by direction on every bind, whatever branch ran above.
        if (isMine) {
            rc_read_text.setImageResource(R.drawable.ic_msg_private_send_text);
        } else {
            rc_read_text.setImageResource(R.drawable.ic_msg_private_recieve_text);
        }
    }

    /**
     * Always returns true, so the click is consumed even when nothing happens. State "3" and
     * messages without an expansion or a UId do nothing, and rapid repeat clicks are dropped.
     */
    @Override
    protected boolean onItemClick(final ViewHolder holder, CustomTipVideoMessage videoMessage, final UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        boolean isMine;
        if (uiMessage.getMessage().getMessageDirection() == Message.MessageDirection.SEND) {
            isMine = true;
        } else {
            isMine = false;
        }


        // The fast-click check runs only after this guard. A click on a state "3" message, or on
        // one without a UId, returns before it.
        if (uiMessage.getMessage().getExpansion() != null && !Objects.equals(uiMessage.getMessage().getExpansion().get("state"), "3")
                && uiMessage.getMessage().getUId() != null && !uiMessage.getMessage().getUId().isEmpty()) {
            if (ClickUtils.isFastClick()) {
                return true;
            }

            // The sender goes to the server for any state other than "3", and the local expansion
            // is not changed.
            if (isMine) {
                toGetPrivateUrl(holder, uiMessage);
            } else {
                // For the receiver, state "1" unlocks through the server and state "2" plays a
                // stored URL. Any other state does nothing.
                if (Objects.equals(uiMessage.getExpansion().get("state"), "1")) {
                    toUnLock(holder, uiMessage);
                } else if (Objects.equals(uiMessage.getExpansion().get("state"), "2")) {
                    String private_url = null;
                    // The URL is read from the same two shapes as bind: private_url from the first
                    // medias element, or the flat video_path key. If neither is present, null is
                    // passed to the player in the bundle.
                    if (uiMessage.getMessage().getExpansion().get("medias") != null) {
                        String medias = uiMessage.getMessage().getExpansion().get("medias");
                        if (!TextUtils.isEmpty(medias)) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<HashMap<String, String>>>() {
                            }.getType();
                            List<HashMap<String, String>> mediasList = gson.fromJson(medias, type);
                            if (mediasList != null && !mediasList.isEmpty()) {
                                HashMap<String, String> mediasJson = mediasList.get(0);
                                if (mediasJson != null && mediasJson.containsKey("private_url")) {
                                    private_url = mediasJson.get("private_url");
                                }
                            }
                        }
                    } else {
                        private_url = uiMessage.getMessage().getExpansion().get("video_path");
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("video_path", private_url);
                    JumpUtils.startPictureVideoPlayActivity(holder.getContext(), bundle);
                }

            }


        }
        return true;
    }


    /**
     * Shows a progress indicator and posts msg_uid, app_uid (the conversation target) and
     * persona_uid (the current user) as JSON. On success, it opens the player with the returned
     * private_url. Failure dismisses the indicator and toasts the server message, and error only
     * dismisses it.
     */
    private void toGetPrivateUrl(final ViewHolder holder, final UiMessage uiMessage) {
        ProgressUtil.show();
        HashMap<String, Object> map = new HashMap<>();
        map.put("msg_uid", uiMessage.getMessage().getUId());
        map.put("app_uid", uiMessage.getTargetId());
        map.put("persona_uid", UserHolder.get().getUid());
        HttpRequest.postByJson("manage/chat/private/unlock", new EmptyHttpSubscriber<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject body, String msg) {
                super.onSuccess(body, msg);
                ProgressUtil.dismiss();

                String private_url = body.getString("private_url");

                    Bundle bundle = new Bundle();
                    bundle.putString("video_path", private_url);
                    JumpUtils.startPictureVideoPlayActivity(holder.getContext(), bundle);


            }

            @Override
            protected void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                ProgressUtil.dismiss();
                new ToastUtils(holder.getContext(), msg, 2).show();

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ProgressUtil.dismiss();
            }
        }, new Gson().toJson(map));
    }

    /**
     * Posts the same body as toGetPrivateUrl. On success, it opens the player and then, while the
     * message is still in state "1", rewrites the expansion to state "2" with the returned URLs
     * and expiry stamp.
     */
    private void toUnLock(final ViewHolder holder, final UiMessage uiMessage) {
        ProgressUtil.show();
        HashMap<String, Object> map = new HashMap<>();
        map.put("msg_uid", uiMessage.getMessage().getUId());
        map.put("app_uid", uiMessage.getTargetId());
        map.put("persona_uid", UserHolder.get().getUid());
        HttpRequest.postByJson("manage/chat/private/unlock", new EmptyHttpSubscriber<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject body, String msg) {
                ProgressUtil.dismiss();
                super.onSuccess(body, msg);

                String preview_url = body.getString("preview_url");
                String private_url = body.getString("private_url");
                // expired_timestamp must be a whole-number string, because it is parsed with
                // Long.parseLong. It is stored as "times", which bind compares against
                // TimeUtil.getNowTime().
                long end_timestamp = Long.parseLong(body.getString("expired_timestamp"));

                Bundle bundle = new Bundle();
                bundle.putString("video_path", private_url);
                JumpUtils.startPictureVideoPlayActivity(holder.getContext(), bundle);

                // The state is rechecked here, so a message already moved past "1" is played but
                // not rewritten.
                if (Objects.equals(uiMessage.getExpansion().get("state"), "1")) {
                    HashMap<String, String> expansion;
                    // In the medias form the existing expansion map is updated in place. The first
                    // element gets the new URLs, times and state, the list is serialized back
                    // into "medias", and the "state" bind reads becomes "2".
                    if (uiMessage.getExpansion().containsKey("medias")) {
                        // medias 为 JSON 字符串，转换为 List<HashMap>
                        expansion = uiMessage.getExpansion();
                        String medias = expansion.get("medias");
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<HashMap<String, String>>>() {}.getType();
                        List<HashMap<String, String>> mediasList = gson.fromJson(medias, type);

                        // get(0) requires at least one element. Only that first element is
                        // changed, and any later elements are serialized back unchanged.
                        if (mediasList != null) {
                            HashMap<String, String> paramMap = mediasList.get(0);
                            paramMap.put("preview_url", preview_url);
                            paramMap.put("private_url", private_url);
                            paramMap.put("times", end_timestamp + "");
                            paramMap.put("state", 2 + "");
                            expansion.put("medias", new Gson().toJson(mediasList));
                            expansion.put("state", "2");
                        }
                    } else {
                        // 普通 Map<String, String>
                        expansion = new HashMap<>();
                        expansion.put("state", "2");
                        expansion.put("times", end_timestamp + "");
                        expansion.put("videotime", uiMessage.getExpansion().get("videotime"));
                        expansion.put("previewurl", preview_url);
                        expansion.put("video_path", private_url);
                    }
                    // Only after the server accepts the update does the local expansion get
                    // replaced and a MessageStateChangeEvent get posted. On error, the message
                    // stays in state "1" locally.
                    RongCoreClient.getInstance().updateMessageExpansion(expansion, uiMessage.getMessage().getUId(), new IRongCoreCallback.OperationCallback() {
                        @Override
                        public void onSuccess() {
                            Dispatcher.getInstance().postMsg(new MessageStateChangeEvent(uiMessage.getMessage().getUId()));
                            uiMessage.getMessage().setExpansion(expansion);
                        }

                        @Override
                        public void onError(IRongCoreEnum.CoreErrorCode e) {
                        }
                    });
                }


            }

            @Override
            protected void onFailure(int code, String msg) {
                // Unlike toGetPrivateUrl, a failed unlock only dismisses the progress indicator
                // and shows no toast.
                super.onFailure(code, msg);
                ProgressUtil.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ProgressUtil.dismiss();
            }
        }, new Gson().toJson(map));
    }


    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        // Only CustomTipVideoMessage content is handled by this provider.
        return messageContent instanceof CustomTipVideoMessage;
    }

    @Override
    public Spannable getSummarySpannable(Context context, CustomTipVideoMessage videoMessage) {
        // The conversation-list summary is a fixed string resource, whatever the message content.
        return new SpannableString(context.getString(R.string.rc_conversation_summary_content_burn_video));
    }

    /**
     * Keeps a UiMessage's destruct time in step with a RongIMClient destruct countdown. The holder
     * is held weakly, so the listener does not keep a recycled row alive. Both callbacks write
     * only when the UId matches the callback id and the row's tag still equals it.
     */
    private static class DestructListener implements RongIMClient.DestructCountDownTimerListener {
        private WeakReference<ViewHolder> mHolder;
        private UiMessage mUIMessage;

        public DestructListener(ViewHolder pHolder, UiMessage pUIMessage) {
            mHolder = new WeakReference<>(pHolder);
            mUIMessage = pUIMessage;
        }

        @Override
        public void onTick(long millisUntilFinished, String messageId) {
            if (mUIMessage.getMessage().getUId().equals(messageId)) {
                ViewHolder holder = mHolder.get();
                if (holder != null && messageId.equals(holder.getConvertView().getTag())) {
                    // The remaining time is floored at 1, so a final tick of 0 stores "1" rather
                    // than "0". onStop is what clears the destruct time to null.
                    String unDestructTime = String.valueOf(Math.max(millisUntilFinished, 1L));
                    mUIMessage.setDestructTime(unDestructTime);
                }
            }
        }

        @Override
        public void onStop(String messageId) {
            if (mUIMessage.getMessage().getUId().equals(messageId)) {
                ViewHolder holder = mHolder.get();
                if (holder != null && messageId.equals(holder.getConvertView().getTag())) {
                    mUIMessage.setDestructTime(null);
                }
            }
        }
    }
}
