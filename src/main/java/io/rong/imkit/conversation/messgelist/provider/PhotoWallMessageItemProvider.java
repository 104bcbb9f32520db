/*
 * Renders a chat message that shows a wall of private photos or videos, and handles taps on its
 * items. At bind time, translateMessage builds item models from the message expansion map and the
 * message content and hands them to PhotoWallView, and a tap listener routes by message direction
 * and item state. A sender's tap asks the server for that one item's URLs through toGetPrivateUrl.
 * A receiver's tap on a locked item calls batchUnlockPrivatePic, which writes the returned URLs,
 * expiry and NORMAL state into the expansion's "medias" entries and saves them with
 * RongCoreClient.updateMessageExpansion. ProgressUtil is shown before each request and dismissed
 * in its callbacks.
 */
package io.rong.imkit.conversation.messgelist.provider;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.bean.PrivatePhotoBean;
import com.android.interest.syslibs.custom.Dispatcher;
import com.android.interest.syslibs.custom.UserHolder;
import com.android.interest.syslibs.http.HttpRequest;
import com.android.interest.syslibs.http.api.EmptyHttpSubscriber;
import com.android.interest.syslibs.utils.ClickUtils;
import com.android.interest.syslibs.utils.JSONUtil;
import com.android.interest.syslibs.utils.ProgressUtil;
import com.android.interest.syslibs.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.rong.imkit.CustomPhotoWallMessage;
import io.rong.imkit.R;
import io.rong.imkit.conversation.messgelist.view.PhotoWallView;
import io.rong.imkit.conversation.messgelist.viewmodel.PhotoWallItemModel;
import io.rong.imkit.conversation.messgelist.viewmodel.PhotoWallMediaBean;
import io.rong.imkit.conversation.messgelist.viewmodel.PhotoWallStateBean;
import io.rong.imkit.event.MessageStateChangeEvent;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.picture.tools.JumpUtils;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.IRongCoreCallback;
import io.rong.imlib.IRongCoreEnum;
import io.rong.imlib.RongCoreClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Message-list provider that is picked for CustomPhotoWallMessage content and whose item view is a
 * PhotoWallView.
 */
public class PhotoWallMessageItemProvider extends BaseMessageItemProvider<CustomPhotoWallMessage> {
    public PhotoWallMessageItemProvider() {
        // The content bubble and read state are hidden, while the warning and progress indicators
        // stay enabled for this message type.
        mConfig.showContentBubble = false;
        mConfig.showReadState = false;
        mConfig.showWarning = true;
        mConfig.showProgress = true;
    }

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        PhotoWallView view = new PhotoWallView(parent.getContext());
        // WallHolder keeps a typed reference to the PhotoWallView so binding can reach it without
        // looking it up again.
        return new WallHolder(parent.getContext(), view);
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, CustomPhotoWallMessage message, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        WallHolder wallHolder = (WallHolder) holder;
        // translateMessage can return null when the expansion carries no item data, and that null
        // is passed straight to the view.
        wallHolder.photoWallView.bind(uiMessage, translateMessage(uiMessage));
        // The listener is set again on every bind, so the lambda captures the message that is
        // bound to this recycled holder right now.
        wallHolder.photoWallView.setOnPhotoClickListener((index, items) -> {
            boolean isSender = (uiMessage.getMessage().getMessageDirection() == Message.MessageDirection.SEND);
            PhotoWallItemModel itemModel = items.get(index);

            if (PhotoWallView.DESTROY.equals(itemModel.getState()) || ClickUtils.isFastClick()) {
                /**销毁或快速点击**/
                return;
            }
            // A sender's tap always fetches URLs from the server for the tapped index, whatever
            // the item's lock state.
            if (isSender) {
                toGetPrivateUrl(holder, uiMessage, index);
            } else {
                // For a receiver, tapping any locked item unlocks every item of the message in one
                // request, not only the tapped one.
                if (PhotoWallView.LOCK.equals(itemModel.getState())) {
                    /** 批量解锁 */
                    batchUnlockPrivatePic(holder, uiMessage);
                } else {
                    // "PPics" opens the image viewer with preview and real URLs. Any other media
                    // type is treated as a video and played from getVideoPath.
                    if ("PPics".equals(itemModel.getMedia_type())) {
                        String preview_url = itemModel.getPreview_url();
                        String private_url = itemModel.getRealImageUrl();
                        jumpBigImage(preview_url,private_url);
                    } else {
                        String private_url = itemModel.getVideoPath();
                        Bundle bundle = new Bundle();
                        bundle.putString("video_path", private_url);
                        JumpUtils.startPictureVideoPlayActivity(holder.getContext(), bundle);
                    }
                }
            }
        });
    }

    /**
     * Unlocks all items of a received message with one server call, then stores the returned
     * per-item URLs in the message expansion and syncs it.
     */
    private void batchUnlockPrivatePic(final ViewHolder holder, final UiMessage uiMessage) {
        ProgressUtil.show();
        HashMap<String, Object> map = new HashMap<>();
        // The batch is identified by the message UId. app_uid is the conversation target and
        // persona_uid is the current user.
        map.put("batch_id", uiMessage.getMessage().getUId());
        map.put("app_uid", uiMessage.getTargetId());
        map.put("persona_uid", UserHolder.get().getUid());
        if (uiMessage.getContent() instanceof CustomPhotoWallMessage) {
            HttpRequest.postByJson("manage/chat/private/unlock/batch", new EmptyHttpSubscriber<JSONObject>() {
                        @Override
                        protected void onSuccess(JSONObject t, String msg) {
                            super.onSuccess(t, msg);
                            HashMap<String, String> expansion = uiMessage.getMessage().getExpansion();
                            if (null == expansion) {
                                return;
                            }
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<HashMap<String, String>>>() {
                            }.getType();
                            // Parsing "medias" as generic string maps and editing them in place
                            // keeps any other keys in each entry when the list is serialized
                            // again.
                            List<HashMap<String, String>> paramsList = gson.fromJson(expansion.get("medias"), type);
                            // A response without items dismisses the progress and leaves the
                            // expansion untouched.
                            if (!t.containsKey("items")) {
                                ProgressUtil.dismiss();
                                return;
                            }
                            JSONArray array = t.getJSONArray("items");
                            if (null == array || array.isEmpty()) {
                                ProgressUtil.dismiss();
                                return;
                            }
                            for (int i = 0; i < array.size(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                String private_url = jsonObject.getString("private_url");
                                String preview_url = jsonObject.getString("preview_url");
                                // Long.parseLong throws NumberFormatException on a missing or
                                // non-numeric expired_timestamp. The value is stored back as a
                                // string under "times".
                                long endTime = Long.parseLong(jsonObject.getString("expired_timestamp"));
                                if (null != paramsList && !paramsList.isEmpty()) {
                                    // Response item i updates stored entry i, so the server must
                                    // return items in the same order as the stored "medias" list.
                                    HashMap<String, String> params = paramsList.get(i);
                                    if (null != params) {
                                        params.put("preview_url", preview_url);
                                        params.put("private_url", private_url);
                                        params.put("times", endTime + "");
                                        params.put("state", PhotoWallView.NORMAL);
                                    }
                                } else {
                                    // When no stored list exists, a new list is started from the
                                    // returned item and written into the expansion.
                                    paramsList = new ArrayList<>();
                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("preview_url", preview_url);
                                    params.put("private_url", private_url);
                                    params.put("times", endTime + "");
                                    params.put("state", PhotoWallView.NORMAL);
                                    paramsList.add(params);
                                    expansion.put("medias", new Gson().toJson(paramsList));
                                }
                            }
                            // The edited list replaces "medias", and the whole expansion is then
                            // sent with updateMessageExpansion keyed by the message UId.
                            expansion.put("medias", new Gson().toJson(paramsList));
                            RongCoreClient.getInstance().updateMessageExpansion(expansion, uiMessage.getMessage().getUId(),
                                    new IRongCoreCallback.OperationCallback() {
                                        @Override
                                        public void onSuccess() {
                                            ProgressUtil.dismiss();
                                            // Only after the server accepts the update is a
                                            // MessageStateChangeEvent posted for this UId and the
                                            // expansion set on the local message.
                                            Dispatcher.getInstance().postMsg(new MessageStateChangeEvent(uiMessage.getMessage().getUId()));
                                            uiMessage.getMessage().setExpansion(expansion);
                                        }

                                        @Override
                                        public void onError(IRongCoreEnum.CoreErrorCode coreErrorCode) {
                                            ProgressUtil.dismiss();
                                        }
                                    }
                            );
                        }

                        @Override
                        protected void onFailure(int code, String msg) {
                            super.onFailure(code, msg);
                            // The server's message is shown as a toast before the progress
                            // indicator is dismissed.
                            new ToastUtils(holder.getContext(), msg, 2).show();
                            ProgressUtil.dismiss();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            ProgressUtil.dismiss();
                        }
                    }
                    , new Gson().toJson(map));
        }
    }

    /**
     * Fetches the URLs of one item, identified by the message UId plus the tapped index, and opens
     * it at once. For example, UId "abc" and index 2 give msg_uid "abc_2".
     */
    private void toGetPrivateUrl(final ViewHolder holder, final UiMessage uiMessage, int position) {
        if (uiMessage.getContent() instanceof CustomPhotoWallMessage) {
            ProgressUtil.show();
            // The media type comes from the message content, so every item of one message is
            // opened the same way.
            String mediaType = ((CustomPhotoWallMessage) uiMessage.getContent()).getType();
            HashMap<String, Object> map = new HashMap<>();
            map.put("msg_uid", uiMessage.getMessage().getUId() + "_" + position);
            map.put("app_uid", uiMessage.getTargetId());
            map.put("persona_uid", UserHolder.get().getUid());
            HttpRequest.postByJson("manage/chat/private/unlock", new EmptyHttpSubscriber<JSONObject>() {
                        @Override
                        protected void onSuccess(JSONObject t, String msg) {
                            super.onSuccess(t, msg);
                            // The URLs are only used to open the viewer and are not written to the
                            // expansion, so each tap sends a new request.
                            String preview_url = t.getString("preview_url");
                            String private_url = t.getString("private_url");
                            if ("PPics".equals(mediaType)) {
                                jumpBigImage(preview_url,private_url);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("video_path", private_url);
                                JumpUtils.startPictureVideoPlayActivity(holder.getContext(), bundle);
                            }
                            // The progress indicator is dismissed after the viewer or player has
                            // been launched.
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
                    }
                    , new Gson().toJson(map));
        }
    }

    /**
     * Wraps one photo in a single-element list marked "image" and opens the big-image route at
     * position 0. The flags passed along mark it as coming from a message with sending hidden.
     */
    private void jumpBigImage(String preview_url,String private_url) {
        List<PrivatePhotoBean> mChooselist = new ArrayList<>();
        PrivatePhotoBean privatePhotoBean = new PrivatePhotoBean();
        privatePhotoBean.setPreview_url(preview_url);
        privatePhotoBean.setPrivate_url(private_url);
        privatePhotoBean.setMedia_type("image");
        mChooselist.add(privatePhotoBean);
        ARouter.getInstance().build("/me/bigimage_activity")
                .withBoolean("comeFromMessage", true)
                .withInt("currentPosition", 0)
                .withBoolean("goneSend", true)
                .withSerializable("urls", (Serializable) mChooselist)
                .navigation();
    }

    /**
     * Builds the per-item models from the message expansion, which holds the lock state and URLs,
     * and the message content, which holds the public media data. It returns null for a null
     * message or expansion, or when neither "medias" nor "ppvUnlockStatus" yields any items.
     */
    private List<PhotoWallItemModel> translateMessage(UiMessage message) {
        if (message == null || message.getMessage().getExpansion() == null) {
            return null;
        }
        List<PhotoWallItemModel> photoWallList = new ArrayList<>();
        Map<String, String> expansion = message.getMessage().getExpansion();
        // A non-empty "medias" entry takes precedence. "ppvUnlockStatus" is only read when
        // "medias" is missing or empty.
        String medias = expansion.get("medias");
        if (medias == null || medias.isEmpty()) {
            String ppvUnlockStatus = expansion.get("ppvUnlockStatus");
            if (ppvUnlockStatus == null || ppvUnlockStatus.isEmpty()) {
                return null;
            }
            // These models carry only a state. Locked wins over destroyed: locked=true with
            // destroy=true gives LOCK, locked=false with destroy=true gives DESTROY, and both
            // false give NORMAL.
            List<PhotoWallStateBean> pUnlockBeans = JSONUtil.getList(ppvUnlockStatus, PhotoWallStateBean.class);

            if (pUnlockBeans != null) {
                for (int i = 0; i < pUnlockBeans.size(); i++) {
                    PhotoWallItemModel imageModel = new PhotoWallItemModel();
                    String state;
                    if (pUnlockBeans.get(i).isLocked()) {
                        state = PhotoWallView.LOCK;
                    } else {
                        if (pUnlockBeans.get(i).isDestroy()) {
                            state = PhotoWallView.DESTROY;
                        } else {
                            state = PhotoWallView.NORMAL;
                        }
                    }
                    imageModel.setState(state);
                    photoWallList.add(imageModel);
                }
                // Serialized before the content merge below, so the "medias" written into the
                // expansion map holds only states. Nothing here sends this map to the server.
                expansion.put("medias", new Gson().toJson(photoWallList));
            }

        } else {
            // Stored entries already carry whatever batchUnlockPrivatePic wrote, such as
            // preview_url, private_url, times and state.
            photoWallList = JSONUtil.getList(medias, PhotoWallItemModel.class);
            if (photoWallList == null || photoWallList.isEmpty()) {
                return null;
            }
        }

        if (message.getContent() instanceof CustomPhotoWallMessage) {
            String media_type = ((CustomPhotoWallMessage) message.getContent()).getType();
            List<PhotoWallMediaBean> list = JSONUtil.getList(((CustomPhotoWallMessage) message.getContent()).getContent(), PhotoWallMediaBean.class);
            // The public data is merged by index only when the counts match. With 3 media beans
            // and 3 items, item i takes bean i; with 2 beans and 3 items, nothing is merged and
            // the items keep no public URL, media type or sender flag.
            if (list != null && !list.isEmpty() && list.size() == photoWallList.size()) {
                for (int i = 0; i < list.size(); i++) {
                    PhotoWallMediaBean bean = list.get(i);
                    PhotoWallItemModel imageModel = photoWallList.get(i);
                    imageModel.setMedia_type(media_type);
                    // The album URL is used when it is non-empty, otherwise the public URL.
                    if (TextUtils.isEmpty(bean.getAlbumUrl())) {
                        imageModel.setPublic_url(bean.getPublicUrl());
                    } else {
                        imageModel.setPublic_url(bean.getAlbumUrl());
                    }
                    imageModel.setAlbum_id(bean.getAlbumId());
                    imageModel.setVideoTime(bean.getDuration());
                    // The sender flag is set on each item from the message direction.
                    imageModel.setSender(message.getMessage().getMessageDirection() == Message.MessageDirection.SEND);
                }
            }
        }

        return photoWallList;
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof CustomPhotoWallMessage;
    }

    @Override
    public Spannable getSummarySpannable(Context context, CustomPhotoWallMessage message) {
        // The conversation summary is one fixed string, whatever the number of items.
        return new SpannableString(context.getResources().getString(R.string.rc_conversation_summary_content_photowall));
    }

    @Override
    protected boolean onItemClick(ViewHolder holder, CustomPhotoWallMessage data, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        // Returns false without acting; item taps are handled by the listener set in
        // bindMessageContentViewHolder.
        return false;
    }

    @Override
    protected boolean onItemLongClick(ViewHolder holder, CustomPhotoWallMessage data, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        // Long clicks keep the base provider's behaviour.
        return super.onItemLongClick(holder, data, uiMessage, position, list, listener);
    }

    /**
     * Holder that exposes the PhotoWallView it was built with.
     */
    static class WallHolder extends ViewHolder {
        final PhotoWallView photoWallView;

        WallHolder(Context context, PhotoWallView wallView) {
            super(context, wallView);
            photoWallView = wallView;
        }
    }
}
