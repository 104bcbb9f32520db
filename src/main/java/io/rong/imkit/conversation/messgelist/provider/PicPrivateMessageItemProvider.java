/*
 * Renders and handles taps on private-picture chat messages (CustomTipMessage). The message's
 * lifecycle is kept in its expansion map under "state": a tap on a received message in state "1"
 * unlocks it, state "2" shows the picture with a countdown to a stored end time, and state "3"
 * shows the expired panel. The CountDownManager countdown started during bind is keyed by message
 * id. When it finishes, it writes state "3" to the server-side expansion, posts a
 * MessageStateChangeEvent and replaces the local expansion. URLs and end time come from one of two
 * expansion layouts: a JSON list under "medias", of which only the first entry is read, or the
 * flat keys previewurl, realimageurl and times.
 */
package io.rong.imkit.conversation.messgelist.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.bean.PrivatePhotoBean;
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

import io.rong.imkit.CustomTipMessage;
import io.rong.imkit.R;
import io.rong.imkit.event.MessageStateChangeEvent;
import io.rong.imkit.feature.resend.ResendManager;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.IRongCoreCallback;
import io.rong.imlib.IRongCoreEnum;
import io.rong.imlib.RongCoreClient;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class PicPrivateMessageItemProvider extends BaseMessageItemProvider<CustomTipMessage> {
    public PicPrivateMessageItemProvider() {
        // The base bubble and read receipt are switched off; the layout's own ll_over panel
        // carries a left or right bubble background instead.
        mConfig.showContentBubble = false;
        mConfig.showReadState = false;
    }

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup group, int viewType) {
        View view =
                LayoutInflater.from(group.getContext())
                        .inflate(R.layout.rc_pic_message_private_item, group, false);
        return new ViewHolder(group.getContext(), view);
    }


    /**
     * Picks one of three layouts from the expansion "state" and sets the visibility of the views
     * each layout uses. The countdown for state "2" outlives this call, so it checks the row's tag
     * before writing to tvTime.
     */
    @Override
    protected void bindMessageContentViewHolder(
            ViewHolder mainHolder,
            ViewHolder parentHolder,
            CustomTipMessage imageMessage,
            UiMessage uiMessage,
            int position,
            List<UiMessage> list,
            IViewProviderListener<UiMessage> listener) {

        ShapeImageView mView = mainHolder.getView(R.id.rc_shape_image);
        ImageView read_burn = mainHolder.getView(R.id.rc_read_text);
        ImageView iv_eye = mainHolder.getView(R.id.iv_msg_eye);
        ShapeImageView shadowview = mainHolder.getView(R.id.shadowview);
        TextView tvTime = mainHolder.getView(R.id.tv_time);
        LinearLayout ll_over = mainHolder.getView(R.id.ll_over);
        RelativeLayout rl_pic = mainHolder.getView(R.id.rl_pic);
        LinearLayout llTime = mainHolder.getView(R.id.ll_private_time);

        boolean isMine = uiMessage.getMessage().getMessageDirection() == Message.MessageDirection.SEND;

        // A message still in STATE_SENDING at bind time is registered with ResendManager by its
        // message id; STATE_NORMAL needs no action.
        if (uiMessage.getState() == UiMessage.STATE_NORMAL) {
        } else if (uiMessage.getState() == UiMessage.STATE_SENDING) {
            // 发送中，加入重发
            ResendManager.getInstance().needResend(uiMessage.getMessageId());
        }

        if (isMine) {
            ll_over.setBackgroundResource(R.drawable.rc_ic_bubble_right);
        } else {
            ll_over.setBackgroundResource(R.drawable.rc_ic_bubble_left);
        }
        // DestructListener and the countdown compare this tag with the message UId to tell whether
        // a recycled view still shows the same message.
        mainHolder.getConvertView().setTag(uiMessage.getMessage().getUId());
        // With no content or no remote URI, only a blurred placeholder is drawn and none of the
        // state-dependent visibility below is set for this bind.
        if (imageMessage == null || imageMessage.getRemoteUri() == null) {
            ImageUtil.displayBlur(mView, R.color.black47, true);
        } else {
            // State "2" means the picture is unlocked and visible until the end time stored in
            // "times".
            if ((uiMessage.getMessage().getExpansion() != null)
                    && (uiMessage.getMessage().getExpansion().get("state") != null) && (Objects.equals(uiMessage.getMessage().getExpansion().get("state"), "2"))) {
                //过期时间 到了 就要变成 已过期状态
                shadowview.setVisibility(View.GONE);
                String preview_url = null;
                String times = null;
                // The "medias" layout holds a JSON array of string maps, and only element 0
                // supplies preview_url and times; without "medias" the flat keys previewurl and
                // times are read instead.
                if (uiMessage.getMessage().getExpansion().get("medias") != null) {
                    String medias = uiMessage.getMessage().getExpansion().get("medias");
                    if (!TextUtils.isEmpty(medias)) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<HashMap<String, String>>>() {
                        }.getType();
                        List<HashMap<String, String>> mediasList = gson.fromJson(medias, type);
                        if (mediasList != null && !mediasList.isEmpty()) {
                            HashMap<String, String> mediasJson = mediasList.get(0);
                            if (mediasJson != null && mediasJson.containsKey("preview_url")) {
                                preview_url = mediasJson.get("preview_url");
                            }
                            if (mediasJson != null && mediasJson.containsKey("times")) {
                                times = mediasJson.get("times");
                            }
                        }
                    }
                } else {
                    preview_url = uiMessage.getMessage().getExpansion().get("previewurl");
                    times = uiMessage.getMessage().getExpansion().get("times");
                }
                // When no preview URL was stored, the content's remote URI is shown instead.
                if (!TextUtils.isEmpty(preview_url))
                    ImageUtil.display(mView, preview_url, false);
                else
                    ImageUtil.display(mView, imageMessage.getRemoteUri().toString(), false);

                read_burn.setVisibility(View.GONE);
                iv_eye.setVisibility(View.VISIBLE);
                llTime.setVisibility(View.VISIBLE);
                // End time and current time are compared as longs, so a countdown starts only
                // while the end is still ahead: times 1000 and now 940 start a countdown of 60. An
                // empty or past value goes to the else branch, which marks the message expired
                // during this bind.
                if (!TextUtils.isEmpty(times) && (Long.parseLong(times) > Long.parseLong(TimeUtil.getNowTime()))) {
                    llTime.setVisibility(View.VISIBLE);
                    long finalTime = Long.parseLong(times);
                    // Deleting this message's countdown first means only one countdown per message
                    // id runs, and it writes to tvTime only while the row still shows this message.
                    CountDownManager.INSTANCE.deleteCountDown(uiMessage.getMessageId());
                    Log.e("messageId ---> ", uiMessage.getMessageId() + " ");
                    tvTime.setText("");
                    // The duration is the end time minus a fresh read of now. The listener
                    // captures this holder and this UiMessage, which is why each tick checks the
                    // view tag.
                    CountDownManager.INSTANCE.startCountDown(uiMessage.getMessageId(), finalTime - Long.parseLong(TimeUtil.getNowTime()), new CountDownManager.CountDownListener() {
                        @Override
                        public void onCountDownTick(int messageId, long secondsLeft) {
                            if (!Objects.equals(mainHolder.getConvertView().getTag(), uiMessage.getMessage().getUId())) {
                                return;
                            }
                            // The display is capped at one hour: 5400 seconds left is shown as
                            // 3600 until the real value drops below that.
                            if (secondsLeft > 60 * 60) {
                                //倒计时最多显示一个小时
                                secondsLeft = 60 * 60;
                            }

                            // A negative remainder clears the label instead of formatting it.
                            if (secondsLeft < 0) {
                                tvTime.setText("");
                                //消失
                            } else {
                                String minSecond = TimeUtil.secondConvertMinSecond(secondsLeft);
                                Log.e("messageId --->minSecond:  ", uiMessage.getMessageId() + "  --  " + minSecond);
                                tvTime.setText(minSecond);
                            }
                        }

                        @Override
                        public void onCountDownFinish(int messageId) {
                            Log.e("messageId ---> Finish  ", uiMessage.getMessageId() + " ");
                            // Only "state" is sent. After the server accepts it, the local
                            // expansion is replaced by this one-key map, so "medias", "times" and
                            // the URLs are no longer present locally. If the update fails, nothing
                            // is posted and the message stays in state "2" locally.
                            HashMap<String, String> expansion = new HashMap<>();
                            expansion.put("state", "3");
                            RongCoreClient.getInstance().updateMessageExpansion(expansion, uiMessage.getMessage().getUId(), new IRongCoreCallback.OperationCallback() {
                                @Override
                                public void onSuccess() {
                                    Dispatcher.getInstance().postMsg(new MessageStateChangeEvent(uiMessage.getMessage().getUId()));
                                    uiMessage.getMessage().setExpansion(expansion);
                                }

                                @Override
                                public void onError(IRongCoreEnum.CoreErrorCode coreErrorCode) {

                                }
                            });
                        }
                    });
                } else {
                    //已播完
                    CountDownManager.INSTANCE.deleteCountDown(uiMessage.getMessageId());
                    // An end time that is empty or already past is written as state "3" right
                    // away. On success the change event is posted and the local expansion becomes
                    // the one-key map.
                    HashMap<String, String> expansion = new HashMap<>();
                    expansion.put("state", "3");
                    RongCoreClient.getInstance().updateMessageExpansion(expansion, uiMessage.getMessage().getUId(), new IRongCoreCallback.OperationCallback() {
                        @Override
                        public void onSuccess() {
                            Dispatcher.getInstance().postMsg(new MessageStateChangeEvent(uiMessage.getMessage().getUId()));
                            uiMessage.getMessage().setExpansion(expansion);
                        }

                        @Override
                        public void onError(IRongCoreEnum.CoreErrorCode coreErrorCode) {

                        }
                    });
                }
                rl_pic.setVisibility(View.VISIBLE);
                ll_over.setVisibility(View.GONE);
            } else if ((uiMessage.getMessage().getExpansion() != null) && (uiMessage.getMessage().getExpansion().get("state") != null) && (Objects.equals(uiMessage.getMessage().getExpansion().get("state"), "3"))) {
                //已过期
                //取消 计时 到了
                CountDownManager.INSTANCE.deleteCountDown(uiMessage.getMessageId());
                // State "3": only the expired panel is visible, and any countdown left for this
                // message id was removed just above.
                rl_pic.setVisibility(View.GONE);
                ll_over.setVisibility(View.VISIBLE);
                shadowview.setVisibility(View.GONE);
            } else {
                // Any other case, including state "1" or no expansion at all, shows the remote
                // image with the shadow overlay and the read_burn button. The image is drawn with
                // the third display flag true, unlike the unlocked branch, and the eye icon and
                // timer are hidden.
                shadowview.setVisibility(View.VISIBLE);
                ImageUtil.display(mView, imageMessage.getRemoteUri().toString(), true);

                //显示 查看 放大镜, 可以进行 倒计时
                read_burn.setVisibility(View.VISIBLE);
                iv_eye.setVisibility(View.GONE);
                llTime.setVisibility(View.GONE);
                rl_pic.setVisibility(View.VISIBLE);
                ll_over.setVisibility(View.GONE);
            }
        }

        // The read_burn icon depends only on direction and is set after the branches, even when
        // read_burn is hidden.
        if (isMine) {
            read_burn.setImageResource(R.drawable.ic_msg_private_send_text);
        } else {
            read_burn.setImageResource(R.drawable.ic_msg_private_recieve_text);
        }
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        // Every CustomTipMessage is routed to this provider, whatever its state.
        return messageContent instanceof CustomTipMessage;
    }

    /**
     * Returns true on every path. Nothing happens when the expansion or its "state" is missing or
     * the state is "3". A missing or empty UId, or a click that ClickUtils treats as too fast, is
     * also dropped without action.
     */
    @Override
    protected boolean onItemClick(
            final ViewHolder holder,
            final CustomTipMessage imageMessage,
            final UiMessage uiMessage,
            int position,
            List<UiMessage> list,
            IViewProviderListener<UiMessage> listener) {

        boolean isMine = uiMessage.getMessage().getMessageDirection() == Message.MessageDirection.SEND;
        if ((uiMessage.getMessage().getExpansion() != null) && (uiMessage.getMessage().getExpansion().get("state") != null) && (!Objects.equals(uiMessage.getMessage().getExpansion().get("state"), "3"))) {
            if (uiMessage.getMessage().getUId() == null || uiMessage.getMessage().getUId().isEmpty()
                    || ClickUtils.isFastClick()) {
                return true;
            }

            // The sender always re-fetches both URLs from the unlock endpoint and opens the
            // viewer; the expansion state is left unchanged on this path.
            if (isMine) {
                //查看自己的原图
                toGetPrivateUrl(holder, uiMessage);
            } else {
                //查看别人私图
                if ((uiMessage.getExpansion() != null) && (uiMessage.getExpansion().get("state") != null) && (Objects.equals(uiMessage.getExpansion().get("state"), "1"))) {
                    //拿 URL 设置 状态为已查看状态
                    toUnLock(holder, uiMessage);
                } else if ((uiMessage.getExpansion() != null) && (uiMessage.getExpansion().get("state") != null) && (Objects.equals(uiMessage.getExpansion().get("state"), "2"))) {
                    //跳大图 (缩略图->原图)
                    String preview_url = null;   //缩略图
                    String private_url = null; //原图
                    // The same two expansion layouts as in bind are read, but private_url or
                    // realimageurl is taken here for the full image. A missing key leaves that URL
                    // null, and the null is passed on to the viewer.
                    if (uiMessage.getMessage().getExpansion().get("medias") != null) {
                        String medias = uiMessage.getMessage().getExpansion().get("medias");
                        if (!TextUtils.isEmpty(medias)) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<HashMap<String, String>>>() {
                            }.getType();
                            List<HashMap<String, String>> mediasList = gson.fromJson(medias, type);
                            if (mediasList != null && !mediasList.isEmpty()) {
                                HashMap<String, String> mediasJson = mediasList.get(0);
                                if (mediasJson != null && mediasJson.containsKey("preview_url")) {
                                    preview_url = mediasJson.get("preview_url");
                                }
                                if (mediasJson != null && mediasJson.containsKey("private_url")) {
                                    private_url = mediasJson.get("private_url");
                                }
                            }
                        }
                    } else {
                        preview_url = uiMessage.getMessage().getExpansion().get("previewurl");  //缩略图
                        private_url = uiMessage.getMessage().getExpansion().get("realimageurl"); //原图
                    }
                    jumpBigImage(preview_url, private_url);
                }
            }
        }

        return true;
    }

    /**
     * Posts msg_uid, app_uid (the conversation target) and persona_uid (the current user) as JSON
     * to the unlock endpoint and opens the viewer with the returned preview_url and private_url.
     * The progress dialog shown first is dismissed on success, on failure, where the server
     * message is also shown as a toast, and on error.
     */
    private void toGetPrivateUrl(final ViewHolder holder, final UiMessage uiMessage) {
        ProgressUtil.show();
        HashMap<String, Object> map = new HashMap<>();
        map.put("msg_uid", uiMessage.getMessage().getUId());
        map.put("app_uid", uiMessage.getTargetId());
        map.put("persona_uid", UserHolder.get().getUid());
        HttpRequest.postByJson("manage/chat/private/unlock", new EmptyHttpSubscriber<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject jsonObject, String msg) {
                String private_url = jsonObject.getString("private_url");
                String preview_url = jsonObject.getString("preview_url");
                super.onSuccess(jsonObject, msg);
                jumpBigImage(preview_url, private_url);
                ProgressUtil.dismiss();
            }

            @Override
            protected void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                new ToastUtils(holder.getContext(), msg, 2).show();
                ProgressUtil.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ProgressUtil.dismiss();
            }
        }, new Gson().toJson(map));
    }

    /**
     * Sends the same request as toGetPrivateUrl, for a received message in state "1". After
     * opening the viewer, it writes state "2", both URLs and the returned end time into the
     * expansion, so the next bind shows the image and starts the countdown.
     */
    private void toUnLock(final ViewHolder holder, final UiMessage uiMessage) {
        ProgressUtil.show();
        HashMap<String, Object> map = new HashMap<>();
        map.put("msg_uid", uiMessage.getMessage().getUId());
        map.put("app_uid", uiMessage.getTargetId());
        map.put("persona_uid", UserHolder.get().getUid());
        HttpRequest.postByJson("manage/chat/private/unlock", new EmptyHttpSubscriber<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject jsonObject, String msg) {
                super.onSuccess(jsonObject, msg);
                ProgressUtil.dismiss();
                String private_url = jsonObject.getString("private_url");
                String preview_url = jsonObject.getString("preview_url");
                // expired_timestamp is parsed as a long and stored back as the "times" string that
                // bind compares with the current time.
                long endTime = Long.parseLong(jsonObject.getString("expired_timestamp"));

                jumpBigImage(preview_url, private_url);

                //设置状态为 2 ,可等待销毁
                if (Objects.equals(uiMessage.getExpansion().get("state"), "1")) {
                    HashMap<String, String> expansion;
                    if (uiMessage.getExpansion().containsKey("medias")) {
                        // In the "medias" layout, the current expansion map is changed in place.
                        // The first entry receives the URLs, the end time and state "2", the list
                        // is serialized back into "medias", and the "state" bind reads becomes "2".
                        expansion = uiMessage.getExpansion();
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<HashMap<String, String>>>() {
                        }.getType();
                        List<HashMap<String, String>> mediasList = gson.fromJson(expansion.get("medias"), type);
                        if (mediasList != null) {
                            // The first media entry gets the same four values as the flat layout,
                            // plus its own "state" of "2".
                            HashMap<String, String> paramMap = mediasList.get(0);
                            paramMap.put("preview_url", preview_url);
                            paramMap.put("private_url", private_url);
                            paramMap.put("times", "" + endTime);
                            paramMap.put("state", "2");
                            expansion.put("medias", new Gson().toJson(mediasList));
                            expansion.put("state", "2");
                        }
                    } else {
                        // Flat layout: a fresh map with exactly these four keys is sent as the
                        // update.
                        expansion = new HashMap<>();
                        expansion.put("state", "2");
                        expansion.put("times", "" + endTime);
                        expansion.put("previewurl", preview_url);
                        expansion.put("realimageurl", private_url);
                    }

                    // An effectively final copy is needed because the callback below captures the
                    // map.
                    HashMap<String, String> finalExpansion = expansion;
                    // The local expansion and the change event are updated only after the server
                    // accepts the update.
                    RongCoreClient.getInstance().updateMessageExpansion(expansion, uiMessage.getMessage().getUId(), new IRongCoreCallback.OperationCallback() {
                        @Override
                        public void onSuccess() {
                            Dispatcher.getInstance().postMsg(new MessageStateChangeEvent(uiMessage.getMessage().getUId()));
                            uiMessage.getMessage().setExpansion(finalExpansion);
                        }

                        @Override
                        public void onError(IRongCoreEnum.CoreErrorCode coreErrorCode) {
                            ProgressUtil.dismiss();
                        }
                    });
                }
            }

            @Override
            protected void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                new ToastUtils(holder.getContext(), msg, 2).show();
                ProgressUtil.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ProgressUtil.dismiss();
            }
        }, new Gson().toJson(map));
    }

    /**
     * Wraps the two URLs in a one-element PrivatePhotoBean list of media type "image" and opens
     * the big-image route at position 0, with comeFromMessage and goneSend set to true.
     */
    private void jumpBigImage(String previewurl, String realimageurl) {

        List<PrivatePhotoBean> mChooselist = new ArrayList<>();
        PrivatePhotoBean privatePhotoBean = new PrivatePhotoBean();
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
     * Copies destruct-timer progress into the UiMessage's destruct time. It acts only when the
     * callback's id equals this message's UId and also equals the view tag of a holder that is
     * still reachable. The holder is held weakly, so a running timer does not keep the row's views
     * reachable.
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
                    // A last tick of 0 ms is stored as "1", so the value stays non-null and
                    // non-zero until onStop sets it to null.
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
                    // The same id and tag checks apply here, so a recycled row showing another
                    // message is never cleared.
                    mUIMessage.setDestructTime(null);
                }
            }
        }
    }

    @Override
    public Spannable getSummarySpannable(Context context, CustomTipMessage imageMessage) {
        return new SpannableString(context.getString(R.string.rc_conversation_summary_content_burn));
    }
}
