/*
 * Moves the signed-in identity onto a customer's persona and opens chat with that customer through
 * a chain of callbacks. claimUserRequest claims the customer on the server and hands the returned
 * persona to switchToCurrentUser, which records it as the current identity, logs out of RongIM and
 * calls loginIM. loginIM fetches an IM session, re-initializes RongIM when the app key changed and
 * connects; on success it calls openConversation and then either clears the unread count or posts
 * a MyChat tab switch. These steps write Configs.App_Uid, Configs.ChatAppKey and UserHolder, and
 * one progress indicator spans the chain.
 */
package com.solrolin.customer.message;

import android.app.Activity;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.custom.Configs;
import com.android.interest.syslibs.custom.Dispatcher;
import com.android.interest.syslibs.custom.UserHolder;
import com.android.interest.syslibs.http.HttpRequest;
import com.android.interest.syslibs.http.api.EmptyHttpSubscriber;
import com.android.interest.syslibs.utils.JSONUtil;
import com.android.interest.syslibs.utils.ProgressUtil;
import com.android.interest.syslibs.utils.ToastUtils;
import com.solrolin.customer.main.event.SwitchTabEvent;
import com.solrolin.customer.main.model.MainTab;
import com.solrolin.customer.me.model.GetAvatarNameBean;
import com.solrolin.customer.message.notify.UpdateClaimEvent;

import io.rong.imkit.RongIM;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.RongCoreClient;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class ChatSwitchUtils {

    /**
     * Used for toasts, for the application passed to RongIM.init, and as the context that opens
     * the conversation screen.
     */
    private final Activity mActivity;

    public ChatSwitchUtils(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * The progress shown here is dismissed on failure. On success it stays up through
     * switchToCurrentUser and is hidden in openConversation or when the IM session or connect fails.
     */
    public void claimUserRequest(String userIdStr) {
        ProgressUtil.show();
        //切换操作
        HttpRequest.post("manage/chat/claim-user", new EmptyHttpSubscriber<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject result, String message) {
                super.onSuccess(result, message);

                // The persona fields come from the claim result, while userIdStr, the claimed
                // customer, remains the conversation target.
                String personaUidStr = result.getString("persona_uid");
                String personaNickName = result.getString("persona_nickname");
                String personaAvatar = result.getString("persona_avatar");

                // Passing false means a claim ends by posting the MyChat SwitchTabEvent rather
                // than clearing unread messages.
                switchToCurrentUser(userIdStr, personaNickName, personaUidStr, personaAvatar, false);

                //通知更新认领状态
                Dispatcher.getInstance().postMsg(new UpdateClaimEvent());
            }

            @Override
            protected void onFailure(int code, String error) {
                super.onFailure(code, error);
                ProgressUtil.dismiss();
                new ToastUtils(mActivity, error, 2).show();
            }
        }, "app_uid", userIdStr);
    }

    public void switchToCurrentUser(String userIdStr, String nickName, String personaUidStr, String personaAvatar, boolean needUpdateUnreadCount) {
        // Showing only when nothing is up means a call from claimUserRequest keeps its single
        // indicator instead of stacking another, while direct callers get their own.
        if (!ProgressUtil.isShowing()) {
            ProgressUtil.show();
        }

        //ID切换，同时更新Config中的选中用户ID
        Configs.App_Uid = personaUidStr;
        // Configs.App_Uid and these UserHolder values switch to the new persona before the old IM
        // connection is dropped and a session is requested, so anything reading them sees the new
        // persona even if login then fails. Logging out first ends the previous persona's
        // connection before connecting with the new token.
        UserHolder.get().setValue("id", personaUidStr);
        UserHolder.get().setValue("nick_name", nickName);
        UserHolder.get().setValue("avatar", personaAvatar);

        //IM退出
        RongIM.getInstance().logout();
        //IM-Session
        loginIM(userIdStr, personaUidStr, needUpdateUnreadCount);
    }

    private void loginIM(String appUid, String personaUid, boolean needUpdateUnreadCount) {
        HttpRequest.get("manage/chat/im-session", new EmptyHttpSubscriber<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject result, String message) {
                super.onSuccess(result, message);

                //AppKey变化时切换并重新初始化IM
                String imAppKey = result.getString("app_key");
                // The key must be switched and RongIM re-initialized before connect, since the
                // token below is issued with the key this session returned; an unchanged key skips
                // both steps.
                if (!Configs.ChatAppKey.equals(imAppKey)) {
                    Configs.ChatAppKey = imAppKey;
                    RongCoreClient.getInstance().switchAppKey(imAppKey);
                    RongIM.init(mActivity.getApplication(), imAppKey, true);
                }

                String imToken = result.getString("token");
                RongIM.connect(imToken, new RongIMClient.ConnectCallback() {
                    @Override
                    public void onSuccess(String userId) {
                        // This runs inside the connect callback, so the conversation opens only
                        // once the new identity is connected.
                        openConversation(appUid, personaUid);

                        // Only one follow-up runs: needUpdateUnreadCount true clears the unread
                        // count, while false, the value claimUserRequest passes, switches the main
                        // screen to the MyChat tab.
                        if (needUpdateUnreadCount) {
                            updateUnreadCount(appUid, personaUid);
                        } else {
                            Dispatcher.getInstance().postMsg(new SwitchTabEvent(MainTab.MyChat.getValue()));
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ConnectionErrorCode connectionErrorCode) {
                        // A failed connect only hides the progress; no message is shown, and the
                        // identity written in switchToCurrentUser stays in place.
                        ProgressUtil.dismiss();
                    }

                    @Override
                    public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {

                    }
                });
            }

            @Override
            protected void onFailure(int code, String error) {
                super.onFailure(code, error);
                ProgressUtil.dismiss();
                new ToastUtils(mActivity, error, 2).show();
            }
        }, "app_uid", appUid, "persona_uid", personaUid);
    }

    /**
     * Caches the persona's name and avatar in RongUserInfoManager and then opens the private
     * conversation with appUid. On failure it caches the name "Unknow" with no avatar, shows the
     * error and opens nothing.
     */
    private void openConversation(String appUid, String personaUid) {

        HttpRequest.get("manage/chat/profile/" + personaUid, new EmptyHttpSubscriber<JSONObject>() {

            @Override
            protected void onSuccess(JSONObject result, String message) {
                super.onSuccess(result, message);

                GetAvatarNameBean user = JSONUtil.getObject(result, GetAvatarNameBean.class);
                // The profile's name and avatar URL are cached under the profile's user id so
                // RongIM has them when the conversation screen opens.
                UserInfo userInfo = new UserInfo(user.getUser_id(), user.getNick_name(),
                        Uri.parse(user.getUrl()));
                RongUserInfoManager.getInstance().refreshUserInfoCache(userInfo);

                // The conversation target is appUid, the customer, while the cache above holds the
                // persona.
                RouteUtils.routeToConversationActivity(mActivity, Conversation.ConversationType.PRIVATE, appUid);
                ProgressUtil.dismiss();
            }

            @Override
            protected void onFailure(int code, String error) {
                super.onFailure(code, error);
                UserInfo userInfo = new UserInfo(personaUid, "Unknow", null);
                RongUserInfoManager.getInstance().refreshUserInfoCache(userInfo);
                ProgressUtil.dismiss();
                new ToastUtils(mActivity, error, 2).show();
            }
        });
    }

    /**
     * Sends both uids to the unread-clear endpoint and uses the result only through the base
     * subscriber's handling. It is started right after openConversation, not from that request's
     * callback.
     */
    private void updateUnreadCount(String userId, String personaUid) {
        Map<String, Object> param = new HashMap<>();
        param.put("app_uid", userId);
        param.put("persona_uid", personaUid);
        HttpRequest.post("manage/chat/unread/clear", new EmptyHttpSubscriber<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject result, String message) {
                super.onSuccess(result, message);
            }

            @Override
            protected void onFailure(int code, String error) {
                super.onFailure(code, error);
            }
        }, param);
    }
}
