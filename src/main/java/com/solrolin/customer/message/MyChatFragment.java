/*
 * Drives the chat-management screen, which shows the signed-in operator's models as a row of
 * avatars and, below it, the customers for the selected model filtered by one of six tags. Lists
 * come from REST calls that run on resume, on pull-to-refresh, on tab or avatar taps and on bus
 * events. A server-sent-event stream, opened in onViewCreated, pushes chat, assignment and notice
 * events that trigger reloads, a new-match window and a sound plus vibration. Shared state is the
 * current tag, the current model uid and a snapshot of the last customer list; the stream
 * reconnects with growing delays until the fragment is destroyed.
 */
package com.solrolin.customer.message;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.interest.rxpermission.RxPermissions;
import com.android.interest.syslibs.base.LazyFragment;
import com.android.interest.syslibs.custom.Configs;
import com.android.interest.syslibs.custom.Dispatcher;
import com.android.interest.syslibs.http.HttpKit;
import com.android.interest.syslibs.http.HttpRequest;
import com.android.interest.syslibs.http.api.EmptyHttpSubscriber;
import com.android.interest.syslibs.utils.ActivityUtil;
import com.android.interest.syslibs.utils.JSONUtil;
import com.android.interest.syslibs.utils.LogUtil;
import com.android.interest.syslibs.utils.ProgressUtil;
import com.android.interest.syslibs.utils.TextViewUtil;
import com.android.interest.syslibs.utils.ThreadUtils;
import com.android.interest.syslibs.utils.ToastUtils;
import com.android.interest.syslibs.widget.NewMatchWindow;
import com.android.interest.syslibs.widget.SwipeMenuManager;
import com.google.gson.Gson;
import com.solrolin.customer.R;
import com.solrolin.customer.main.event.FreshChatFragmentEvent;
import com.solrolin.customer.me.MyModelActivity;
import com.solrolin.customer.message.data.CustomerUserBean;
import com.solrolin.customer.message.data.MsgUnreadBean;
import com.solrolin.customer.message.data.MyModelBean;
import com.solrolin.customer.message.notify.MsgCountChangedEvent;
import com.solrolin.customer.message.notify.UserPinnedToTopEvent;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imkit.widget.refresh.SmartRefreshLayout;
import io.rong.imkit.widget.refresh.api.RefreshLayout;
import io.rong.imkit.widget.refresh.listener.OnRefreshListener;
import io.rong.imkit.widget.refresh.wrapper.RongRefreshHeader;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;
import okhttp3.sse.EventSources;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lazy-loading fragment whose work starts in onViewCreated and onResume rather than in
 * onLazyLoaded; the stream connection and bus registration last until onDestroy.
 */
public class MyChatFragment extends LazyFragment {
    /**
     * Tag values are sent unchanged as the filter_type query parameter, and each one maps to
     * exactly one highlighted tab in getImInfoList.
     */
    private static final String TAG_ALL = "ALL";

    private static final String TAG_UNREPLIED = "UNREPLIED";

    private static final String TAG_UNLOCK = "UNLOCK";

    private static final String TAG_ONLINE = "ONLINE";
    private static final String TAG_NEW_CLAIM = "NEW_CLAIM";

    private static final String TAG_STAR = "STAR";

    protected SmartRefreshLayout mRefreshLayout;

    private TextView mTvUserTagUnlock, mTvUserTagUnreplied, mTvUserTagNewClaim, mTvUserTagAll, mTvUserTagOnline, mTvUserTagStar;

    /**
     * Currently selected filter tag, kept across model switches, resumes and SSE-triggered
     * reloads; only the tab handlers and the refresh event change it.
     */
    private String mUserTag = TAG_ALL;

    private ChatAvatarAdapter mAvatarAdapter;

    protected RecyclerView mRcCustomer;

    protected CustomerListAdapter mCustomerAdapter;

    /**
     * Copy of the last successful customer response, cleared and refilled on each load; it is
     * handed to the model screen when the selected avatar is tapped again.
     */
    private final List<CustomerUserBean> mCustomerList = new ArrayList<>();

    private ChatSwitchUtils mSwitchUtils;

    /**
     * Live SSE connection, or null while disconnected; the delayed reconnect only starts a new
     * stream when this is null, so disconnectReadService must clear it first.
     */
    private EventSource mRealEventSource;

    /**
     * Bound to the main looper so reconnect attempts scheduled from the SSE callback thread run on
     * the main thread, and onDestroy can drop them all at once.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Consecutive failed connection attempts; raised by each retry, reset to zero when a stream
     * opens, and used as the exponent of the backoff delay.
     */
    private int mRetryCount = 0;

    /**
     * Static, so the 30-second window for new-match windows is shared by every instance of this
     * fragment.
     */
    private static long lastDispatchTime = 0;

    /**
     * The text "All" means no model filter; it is sent to the server as an empty model_uid.
     */
    private String mCurrentModelUid = "All";

    @Override
    protected int getContentView() {
        return R.layout.fragment_my_chat_layout;
    }

    @Override
    protected void onLazyLoaded() {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Dispatcher.getInstance().register(this);
        initView(view);
        startRedMsgService();
        mSwitchUtils = new ChatSwitchUtils(getActivity());
        String permission;
        // From Android 13 audio reads need READ_MEDIA_AUDIO; older versions use
        // READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permission = android.Manifest.permission.READ_MEDIA_AUDIO;
        }else {
            permission = android.Manifest.permission.READ_EXTERNAL_STORAGE;
        }
        permissionReadAudioRequest(permission);
    }

    /**
     * Loads the operator's models into the avatar row; a null body leaves the row unchanged, and a
     * failure also ends any pull-to-refresh so the header does not stay open.
     */
    private void getMyModelsList() {
        String path = "manage/chat/my-models";
        HttpRequest.get(path, new EmptyHttpSubscriber<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject t, String msg) {
                super.onSuccess(t, msg);
                ProgressUtil.dismiss();
                if (t == null) {
                    return;
                }
                List<MyModelBean> myModelsBean = JSONUtil.getList(t, "items", MyModelBean.class);
                if (mAvatarAdapter != null) {
                    mAvatarAdapter.setUsers(myModelsBean);
                }
            }

            @Override
            protected void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                ProgressUtil.dismiss();
                mRefreshLayout.finishRefresh();
                new ToastUtils(getActivity(), msg, 2).show();
            }
        });
    }

    /**
     * 获取用户列表
     */
    private void getImInfoList(String tag) {
        getImInfoList(tag, true);
    }

    /**
     * Highlights the tab for tag, then requests the customer list for that tag and the current
     * model; unknown or null tags fall through to the ALL tab while the raw tag is still sent to
     * the server.
     */
    private void getImInfoList(String tag, boolean needShowLoading) {
        if (TAG_ONLINE.equals(tag)) {
            mTvUserTagAll.setSelected(false);
            mTvUserTagUnreplied.setSelected(false);
            mTvUserTagUnlock.setSelected(false);
            mTvUserTagOnline.setSelected(true);
            mTvUserTagNewClaim.setSelected(false);
            mTvUserTagStar.setSelected(false);
        } else if (TAG_UNREPLIED.equals(tag)) {
            mTvUserTagAll.setSelected(false);
            mTvUserTagUnreplied.setSelected(true);
            mTvUserTagUnlock.setSelected(false);
            mTvUserTagOnline.setSelected(false);
            mTvUserTagNewClaim.setSelected(false);
            mTvUserTagStar.setSelected(false);
        } else if (TAG_UNLOCK.equals(tag)) {
            mTvUserTagAll.setSelected(false);
            mTvUserTagUnreplied.setSelected(false);
            mTvUserTagUnlock.setSelected(true);
            mTvUserTagOnline.setSelected(false);
            mTvUserTagNewClaim.setSelected(false);
            mTvUserTagStar.setSelected(false);
        } else if (TAG_NEW_CLAIM.equals(tag)) {
            mTvUserTagAll.setSelected(false);
            mTvUserTagUnreplied.setSelected(false);
            mTvUserTagUnlock.setSelected(false);
            mTvUserTagOnline.setSelected(false);
            mTvUserTagNewClaim.setSelected(true);
            mTvUserTagStar.setSelected(false);
        } else if (TAG_STAR.equals(tag)) {
            mTvUserTagAll.setSelected(false);
            mTvUserTagUnreplied.setSelected(false);
            mTvUserTagUnlock.setSelected(false);
            mTvUserTagOnline.setSelected(false);
            mTvUserTagNewClaim.setSelected(false);
            mTvUserTagStar.setSelected(true);
        } else {
            mTvUserTagAll.setSelected(true);
            mTvUserTagUnreplied.setSelected(false);
            mTvUserTagUnlock.setSelected(false);
            mTvUserTagOnline.setSelected(false);
            mTvUserTagNewClaim.setSelected(false);
            mTvUserTagStar.setSelected(false);
        }
        // The isShowing check avoids stacking a second dialog, for example when a pin request has
        // already shown one; background reloads pass false to stay silent.
        if (!ProgressUtil.isShowing() && needShowLoading) {
            ProgressUtil.show();
        }
        String path = "manage/chat/my-users";
        HttpRequest.get(path, new EmptyHttpSubscriber<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject t, String msg) {
                super.onSuccess(t, msg);
                ProgressUtil.dismiss();
                if (t == null) {
                    mRefreshLayout.finishRefresh();
                    return;
                }
                List<CustomerUserBean> customerList = JSONUtil.getList(t, "items", CustomerUserBean.class);
                // The snapshot is cleared before the empty check, so an empty or null response
                // leaves it empty rather than holding stale rows.
                mCustomerList.clear();
                mRefreshLayout.finishRefresh();
                if (customerList != null && !customerList.isEmpty()) {
                    mCustomerList.addAll(customerList);
                }
                //先展示列表数据，然后再查询未读消息数
                mCustomerAdapter.refreshCustomerList(customerList, false);
                // The unread total is fetched only after a successful list load, so a failed load
                // leaves the last posted badge count in place.
                queryUnreadCount();
            }

            @Override
            protected void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                ProgressUtil.dismiss();
                mRefreshLayout.finishRefresh();
                new ToastUtils(getActivity(), msg, 2).show();
            }
        }, "model_uid", "All".equals(mCurrentModelUid) ? "" : mCurrentModelUid, "filter_type", tag);
    }

    /**
     * Shows a progress dialog that the first list or model response dismisses, then builds the
     * customer list, the avatar row, the refresh layout and the tag tabs in that order.
     */
    private void initView(View view) {
        ProgressUtil.show();
        mTvUserTagAll = view.findViewById(R.id.tv_user_tag_all);
        mTvUserTagUnreplied = view.findViewById(R.id.tv_user_tag_unreplied);
        mTvUserTagUnlock = view.findViewById(R.id.tv_user_tag_unlock);
        mTvUserTagOnline = view.findViewById(R.id.tv_user_tag_online);
        mTvUserTagNewClaim = view.findViewById(R.id.tv_user_tag_new_claim);
        mTvUserTagStar = view.findViewById(R.id.tv_user_tag_star);
        mRcCustomer = view.findViewById(R.id.rc_user_list);
        mRcCustomer.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // Any scroll closes an open swipe menu so a row cannot stay half-swiped while the list
        // moves.
        mRcCustomer.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //收回正在滑动的view
                SwipeMenuManager.closeOpenMenu();
            }
        });
        mCustomerAdapter = new CustomerListAdapter(getActivity());
        mCustomerAdapter.setEnableLeftView(true);
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.view_my_chat_notice_header_layout, mRcCustomer, false);
        mCustomerAdapter.setHeaderView(headView);
        mRcCustomer.setAdapter(mCustomerAdapter);
        // Row taps go through this listener; rows without a claimed user are ignored because the
        // first claimed user decides how the chat is opened.
        mCustomerAdapter.setListener(new CustomerListAdapter.ChatRoleChangeListener() {
            @Override
            public void onChatRoleChange(CustomerUserBean u) {
                if (u == null || u.getClaimedUser() == null || u.getClaimedUser().isEmpty()) {
                    return;
                }
                // Local unread badge is cleared before navigating, without waiting for the server.
                mCustomerAdapter.clearUnreadCount(u.getUid());
                // When the first claimed user is the app's own uid the private conversation opens
                // directly; otherwise openChat switches the chat identity first.
                if (Configs.App_Uid.equals(u.getClaimedUser().get(0).getUid())) {
                    //如果是自己认领的，直接进入私聊页
                    RouteUtils.routeToConversationActivity(getActivity(), Conversation.ConversationType.PRIVATE, u.getUid());
                } else {
                    //如果不是自己认领的，需要进行切换聊天对象后，进入私聊页
                    openChat(u);
                }
            }
        });
        initChatAvatarList(view);
        mRefreshLayout = view.findViewById(R.id.rc_refresh);
        initRefreshView();
        initImListTag(view);
    }

    /**
     * Horizontal avatar row; its taps change mCurrentModelUid and reload the customer list.
     */
    private void initChatAvatarList(View view) {
        RecyclerView mRcChatAvatar = view.findViewById(R.id.rc_chat_avatar_list);
        mRcChatAvatar.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        mAvatarAdapter = new ChatAvatarAdapter(getActivity());
        mAvatarAdapter.setListener(new ChatAvatarAdapter.OnAvatarClickListener() {
            @Override
            public void onAllClick() {
                // Tapping the already-selected entry does nothing; otherwise the ALL model is
                // chosen and the tag is reset to ALL.
                if (mCurrentModelUid.equals(mAvatarAdapter.getSelectedUid())) {
                    return;
                }
                mCurrentModelUid = mAvatarAdapter.getSelectedUid();
                mUserTag = TAG_ALL;
                getImInfoList(TAG_ALL, true);
            }

            @Override
            public void onUserClick(MyModelBean data) {
                // Compares the stored uid with the adapter's selection, so a repeat tap on the
                // chosen model opens the model screen with a copy of the current customer snapshot
                // instead of reloading.
                if (mCurrentModelUid.equals(mAvatarAdapter.getSelectedUid())) {
                    // a second tap on the chosen model lists its users
                    ARouter.getInstance().build("/me/my_model_activity")
                            .withSerializable(MyModelActivity.KEY_CUSTOMER_LIST, new ArrayList<>(mCustomerList)).navigation();
                    return;
                }
                mCurrentModelUid = mAvatarAdapter.getSelectedUid();
                switchModel(data);
            }
        });
        mRcChatAvatar.setAdapter(mAvatarAdapter);
    }

    /**
     * Takes the model uid from the tapped bean, overriding the adapter's selection, and reloads
     * with the current tag kept; a null bean leaves the list as it was.
     */
    private void switchModel(MyModelBean data) {
        if (data == null) {
            return;
        }
        mCurrentModelUid = data.getModelUid();
        getImInfoList(mUserTag, true);
    }

    /**
     * Public entry for preselecting a model; null or empty becomes the "All" value, and the avatar
     * adapter is updated only if it already exists, so calling before the view is built only sets
     * the field.
     */
    public void setCurrentModelUid(String modelUid) {
        mCurrentModelUid = TextUtils.isEmpty(modelUid) ? "All" : modelUid;
        if (mAvatarAdapter != null) {
            mAvatarAdapter.setSelectedUid(mCurrentModelUid);
        }
    }

    /**
     * Shows an error toast when no claimed user exists; otherwise switches the chat to the first
     * claimed user's identity before the private chat opens.
     */
    private void openChat(CustomerUserBean data) {
        if (data == null || data.getClaimedUser() == null || data.getClaimedUser().isEmpty()) {
            new ToastUtils(getActivity(), "Something is wrong!", 2).show();
            return;
        }
        //需要进行切换聊天对象后，进入私聊页
        mSwitchUtils.switchToCurrentUser(data.getUid(), data.getClaimedUser().get(0).getNickName(), data.getClaimedUser().get(0).getUid(), data.getClaimedUser().get(0).getAvatar(), true);
    }

    /**
     * Each tab ignores a tap on the tag already selected, then stores the tag and reloads with a
     * progress dialog.
     */
    private void initImListTag(View view) {
        view.findViewById(R.id.fl_user_tag_all).setOnClickListener(v -> {
            if (TAG_ALL.equals(mUserTag)) {
                return;
            }
            mUserTag = TAG_ALL;
            getImInfoList(mUserTag);
        });
        view.findViewById(R.id.fl_user_tag_unreplied).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TAG_UNREPLIED.equals(mUserTag)) {
                    return;
                }
                mUserTag = TAG_UNREPLIED;
                getImInfoList(mUserTag);
            }
        });
        view.findViewById(R.id.fl_user_tag_unlock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TAG_UNLOCK.equals(mUserTag)) {
                    return;
                }
                mUserTag = TAG_UNLOCK;
                getImInfoList(mUserTag);
            }
        });
        view.findViewById(R.id.fl_user_tag_online).setOnClickListener(v -> {
            if (TAG_ONLINE.equals(mUserTag)) {
                return;
            }
            mUserTag = TAG_ONLINE;
            getImInfoList(mUserTag);
        });
        view.findViewById(R.id.fl_user_tag_new_claim).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TAG_NEW_CLAIM.equals(mUserTag)) {
                    return;
                }
                mUserTag = TAG_NEW_CLAIM;
                getImInfoList(mUserTag);
            }
        });
        view.findViewById(R.id.fl_user_tag_star).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TAG_STAR.equals(mUserTag)) {
                    return;
                }
                mUserTag = TAG_STAR;
                getImInfoList(mUserTag);
            }
        });
    }

    /**
     * Every resume reloads models, the customer list (without a spinner) and the notice count, so
     * changes made on other screens show up on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        getMyModelsList();
        getImInfoList(mUserTag, false);
        queryNoticeUnreadCount();
    }

    /**
     * 配置下拉刷新，关闭上拉加载更多
     */
    protected void initRefreshView() {
        mRefreshLayout.setNestedScrollingEnabled(false);
        mRefreshLayout.setRefreshHeader(new RongRefreshHeader(getContext()));
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(false);
        // autoRefresh runs before the listener below is set; the initial list load comes from
        // onResume.
        mRefreshLayout.autoRefresh();
        mRefreshLayout.setRefreshFooter(new RongRefreshHeader(getContext()));
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getImInfoList(mUserTag);
            }
        });
    }

    /**
     * Fetches per-conversation unread counts and republishes their total; a failed request posts
     * nothing.
     */
    private void queryUnreadCount() {
        String path = "manage/chat/notify/list";
        HttpRequest.get(path, new EmptyHttpSubscriber<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject t, String msg) {
                super.onSuccess(t, msg);
                if (t == null) {
                    return;
                }
                List<MsgUnreadBean> unreadList = JSONUtil.getList(t, "items", MsgUnreadBean.class);
                refreshMainPageUnreadMsgCount(unreadList);
            }

            @Override
            protected void onFailure(int code, String msg) {
                super.onFailure(code, msg);
            }
        });
    }

    /**
     * Reads the top-level count of unread notices and shows it in the list header; a missing count
     * reads as zero through fastjson's getIntValue.
     */
    private void queryNoticeUnreadCount() {
        String path = "manage/notices/unread-count";
        HttpRequest.get(path, new EmptyHttpSubscriber<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject t, String msg) {
                super.onSuccess(t, msg);
                if (t == null) {
                    return;
                }
                int noticeCount = t.getIntValue("count");
                if (mCustomerAdapter != null) {
                    mCustomerAdapter.updateHeaderView(noticeCount);
                }
            }
        });
    }

    /**
     * 置顶数据
     *
     * @param appUid       app user uid
     * @param pinnedUserId persona uid to pin or unpin
     * @param isPinned     current pin state; the request sends the opposite
     */
    private void pinUserToTop(String appUid, String pinnedUserId, boolean isPinned) {
        // Builds the pin request as JSON with snake_case keys expected by the pin endpoint.
        String path = "manage/chat/pin";
        Map<String, Object> params = new HashMap<>();
        params.put("app_uid", appUid);
        params.put("persona_uid", pinnedUserId);
        // The request carries the toggled state: a row currently pinned (true) is sent as pinned
        // false.
        params.put("pinned", !isPinned);
        ProgressUtil.show();
        HttpRequest.postByJson(path, new EmptyHttpSubscriber<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject t, String msg) {
                super.onSuccess(t, msg);
                // On success the list reloads so the pinned order comes from the server; the
                // reload's response dismisses the dialog shown above.
                getImInfoList(mUserTag);
            }

            @Override
            protected void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                ProgressUtil.dismiss();
            }
        }, new Gson().toJson(params));
    }

    /**
     * Opens the SSE stream with the user's bearer token; every callback arrives on OkHttp's
     * thread, so UI work is posted to the main thread.
     */
    private void startRedMsgService() {
        String url = HttpKit.getInstance().getServer() + "manage/sse/stream";
        Request request = new Request.Builder().url(url)
                .addHeader("Authorization", "Bearer " + TextViewUtil.getMyToken())
                .addHeader("package-name", "com.loviq.soula")
                .header("Accept", "text/event-stream").build();
        // A read timeout of zero disables it, so the long-lived stream is not cut off while the
        // server is quiet.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .readTimeout(0, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
                .build();
        EventSource.Factory factory = EventSources.createFactory(okHttpClient);
        mRealEventSource = factory.newEventSource(request, new EventSourceListener() {
            @Override
            public void onEvent(@NonNull EventSource eventSource, @Nullable String id, @Nullable String type, @NonNull String data) {
                super.onEvent(eventSource, id, type, data);
                LogUtil.e("myChatFragment", "onEvent type = " + type + " ,data = " + data);
                // Each event's data is JSON with a type and a payload; the payload is read back as
                // JSON text and parsed again for its own fields, and events without a payload are
                // dropped.
                String sseType = parseRedMsgResult(data, "type");
                String payload = parseRedMsgResult(data, "payload");
                if (TextUtils.isEmpty(payload)) {
                    return;
                }
                // A chat event needs an appUid in its payload; both lists reload silently and the
                // alert plays.
                if ("chat".equals(sseType)) {
                    String appUid = parseRedMsgResult(payload, "appUid");
                    if (TextUtils.isEmpty(appUid)) {
                        return;
                    }
                    LogUtil.e("myChatFragment", "appUid = " + appUid);
                    ThreadUtils.runOnUiThread(() -> {
                        getMyModelsList();
                        getImInfoList(mUserTag, false);
                        notificationByVibrate(getActivity());
                    });
                } else if ("assigned".equals(sseType)) {
                    String appUid = parseRedMsgResult(payload, "appUid");
                    String personaUid = parseRedMsgResult(payload, "personaUid");
                    String appAvatar = parseRedMsgResult(payload, "appAvatar");
                    String personaAvatar = parseRedMsgResult(payload, "personaAvatar");
                    String appNickName = parseRedMsgResult(payload, "appNickname");
                    String personaNickname = parseRedMsgResult(payload, "personaNickname");
                    String modelUid = parseRedMsgResult(payload, "modelUid");
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isUpdateDispatch()) {
                                NewMatchWindow.showNewMatchWindow(ActivityUtil.getOptions().getTopActivity(), appUid, personaUid, appAvatar, personaAvatar, appNickName, personaNickname, modelUid);
                            } else {
                                NewMatchWindow.update(ActivityUtil.getOptions().getTopActivity(), appUid, personaUid, appAvatar, personaAvatar, appNickName, personaNickname, modelUid);
                            }
                            getMyModelsList();
                            getImInfoList(mUserTag, false);
                            notificationByVibrate(getActivity());
                        }
                    });
                } else if ("notice".equals(sseType)) {
                    queryNoticeUnreadCount();
                    notificationByVibrate(getActivity());
                }
            }

            @Override
            public void onOpen(@NonNull EventSource eventSource, @NonNull Response response) {
                super.onOpen(eventSource, response);
                // A successful open resets the backoff so the next drop starts again at a
                // one-second delay.
                mRetryCount = 0;
                LogUtil.e("myChatFragment", "onOpen success");
            }

            @Override
            public void onClosed(@NonNull EventSource eventSource) {
                super.onClosed(eventSource);
                LogUtil.e("myChatFragment", "onClosed = " + eventSource);
                // The stream is cancelled and cleared before retrying, because the delayed
                // reconnect only proceeds when mRealEventSource is null.
                disconnectReadService();
                retryRedMsgService();
            }

            @Override
            public void onFailure(@NonNull EventSource eventSource, @Nullable Throwable t, @Nullable Response response) {
                super.onFailure(eventSource, t, response);
                LogUtil.e("myChatFragment", "onFailure = " + t);
                disconnectReadService();
                retryRedMsgService();
            }
        });
    }

    /**
     * Delay doubles per consecutive failure: counts 1, 2, 3, 4, 5 wait 1 s, 2 s, 4 s, 8 s, 16 s;
     * count 6 and beyond compute 32 s, which is capped at 30 s.
     */
    private void retryRedMsgService() {
        mRetryCount++;
        long delay = (1L << Math.min(mRetryCount - 1, 5)) * 1000L;
        delay = Math.min(delay, 30000L);
        // 延迟重连，避免高频请求
        mHandler.postDelayed(() -> {
            // 检查当前状态是否仍需连接（避免已手动关闭时重连）
            if (mRealEventSource == null && getView() != null) {
                startRedMsgService();
            }
        }, delay);
    }

    /**
     * Safe to call repeatedly; only the first call with a live stream cancels it.
     */
    private void disconnectReadService() {
        if (mRealEventSource != null) {
            mRealEventSource.cancel();
            mRealEventSource = null;
        }
    }

    /**
     * 从JSON字符串中读取指定顶层字段的值，字段不存在或解析失败时返回null
     */
    private String parseRedMsgResult(String result, String childKey) {
        // Example: for data {"type":"chat","payload":{...}} and key "type" this returns "chat"; a
        // missing key or text that fastjson rejects gives null.
        String value = null;
        try {
            JSONObject jsonObject = JSONObject.parseObject(result);
            if (jsonObject != null && jsonObject.containsKey(childKey)) {
                value = jsonObject.getString(childKey);
            }
        } catch (JSONException e) {
            LogUtil.e("myChatFragment", "parse json error : " + e.getMessage());
        }
        return value;
    }

    /**
     * Plays the default notification sound if one resolves, then vibrates; a null context, as when
     * the fragment is detached, skips both.
     */
    private void notificationByVibrate(Context context) {
        if (context == null) {
            return;
        }
        // 播放消息提示声音
        Uri notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone ringtone = RingtoneManager.getRingtone(context, notificationUri);
        if (ringtone != null) {
            ringtone.play();
        }
        //  震动
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) return;
        // Waveform timings in milliseconds: no initial delay, vibrate 200, pause 100, vibrate 200.
        long[] pattern = {0, 200, 100, 200};
        VibrationEffect effect;
        // -1 表示不重复
        effect = VibrationEffect.createWaveform(pattern, -1);
        vibrator.vibrate(effect);
    }

    /**
     * Refresh events reset the filter to ALL while the current model is kept.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshChatFragmentEvent(FreshChatFragmentEvent event) {
        mUserTag = TAG_ALL;
        getImInfoList(TAG_ALL);
    }

    /**
     * Pin requests raised by list rows arrive here with the row's current pin state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userPinnedToTopEvent(UserPinnedToTopEvent event) {
        pinUserToTop(event.getAppUid(), event.getPinnedUserId(), event.isPinned());
    }

    /**
     * Sums per-conversation counts, for example 3, 0 and 2 give 5; an empty or null list still
     * posts 0 so the main-page badge clears.
     */
    private void refreshMainPageUnreadMsgCount(List<MsgUnreadBean> unreadList) {
        int count = 0;
        if (unreadList != null && !unreadList.isEmpty()) {
            for (MsgUnreadBean bean : unreadList) {
                count += bean.getUnreadCount();
            }
        }
        MsgCountChangedEvent changedEvent = new MsgCountChangedEvent();
        changedEvent.setCount(count);
        Dispatcher.getInstance().postMsg(changedEvent);
    }

    /**
     * Unregisters from the bus, closes the stream and drops any pending reconnect, so no delayed
     * startRedMsgService runs after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Dispatcher.getInstance().unRegister(this);
        disconnectReadService();
        mHandler.removeCallbacksAndMessages(null);
    }

    //判断距上次分发是否在30秒之内
    public static synchronized boolean isUpdateDispatch() {
        // Each call stores the current time, so a burst of events every 20 s keeps returning true;
        // the first call, or one more than 30 s after the last, returns false.
        long currentTime = System.currentTimeMillis();
        boolean isRecent;
        if (currentTime - lastDispatchTime <= 30 * 1000) {
            isRecent = true;
        } else {
            isRecent = false;
        }
        lastDispatchTime = currentTime;
        return isRecent;
    }


    /**
     * Requests the given runtime permissions through RxPermissions scoped to this fragment; the
     * result is not used by any code in this class.
     */
    private void permissionReadAudioRequest(String ...permission) {
        RxPermissions mRxPermission = new RxPermissions(this);
        mRxPermission.request(permission).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
