/*
 * Shows the staff member's notices, newest at the bottom, from manage/notices. The first load
 * replaces the list and scrolls to its end; each pull-down asks for the page before mBeforeId, the
 * id of the first item of the last page received, and adds it to the list. Every notice received
 * is then marked read with its own request. Tapping a notice follows its jump type: a web page for
 * http or https links, a main tab through ARouter and a SwitchTabEvent, or an app version check.
 */
package com.solrolin.customer.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.android.interest.picselector.utils.DensityUtil;
import com.android.interest.syslibs.base.BaseActivity;
import com.android.interest.syslibs.bean.AppUpdateBean;
import com.android.interest.syslibs.custom.Dispatcher;
import com.android.interest.syslibs.http.HttpRequest;
import com.android.interest.syslibs.http.api.EmptyHttpSubscriber;
import com.android.interest.syslibs.utils.AndroidUtil;
import com.android.interest.syslibs.utils.JSONUtil;
import com.android.interest.syslibs.utils.ProgressUtil;
import com.android.interest.syslibs.utils.ToastUtils;
import com.android.interest.syslibs.widget.AppDialogHelper;
import com.solrolin.customer.R;
import com.solrolin.customer.main.event.SwitchTabEvent;
import com.solrolin.customer.main.model.MainTab;
import com.solrolin.customer.message.data.NoticeBean;

import io.rong.imkit.widget.refresh.SmartRefreshLayout;
import io.rong.imkit.widget.refresh.api.RefreshLayout;
import io.rong.imkit.widget.refresh.listener.OnRefreshListener;
import io.rong.imkit.widget.refresh.wrapper.RongRefreshHeader;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@Route(path = "/message/notice_activity")
public class NoticeActivity extends BaseActivity {

    /**
     * Also decides whether more pages may exist: only a full page keeps pull-down enabled.
     */
    private static final int PAGE_LIMIT = 50;

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private NoticeAdapter mAdapter;
    /**
     * Cursor for earlier notices; null or empty means there is nothing earlier to ask for.
     */
    private String mBeforeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_layout);
        setStatusMode();

        // The spacer view is given the status bar's height; the cast requires its parent to be a
        // LinearLayout.
        View statusView = findViewById(R.id.view);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statusView.getLayoutParams();
        params.height = DensityUtil.getStatusBarHeight();
        statusView.setLayoutParams(params);

        findViewById(R.id.iv_notice_back).setOnClickListener(v -> finish());

        initRecyclerView();
        initRefreshView();
        getNotices(false);
    }

    private void initRecyclerView() {
        mRecyclerView = findViewById(R.id.rc_notice_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mAdapter = new NoticeAdapter(this);
        mAdapter.setOnNoticeClickListener(this::onNoticeClick);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initRefreshView() {
        mRefreshLayout = findViewById(R.id.rf_refresh_notice);
        mRefreshLayout.setNestedScrollingEnabled(false);
        mRefreshLayout.setRefreshHeader(new RongRefreshHeader(this));
        mRefreshLayout.setEnableRefresh(true);
        // Older notices come through the pull-down header, not a footer.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getNotices(true);
            }
        });
    }

    /**
     * Loads the latest page when earlier is false, or the page before mBeforeId when it is true.
     * Earlier pages are only added, never replace the list.
     */
    private void getNotices(boolean earlier) {
        Map<String, Object> params = new HashMap<>();
        params.put("limit", PAGE_LIMIT);
        if (earlier) {
            // With no cursor there is nothing older to ask for, so the header is closed without a
            // request.
            if (TextUtils.isEmpty(mBeforeId)) {
                mRefreshLayout.finishRefresh();
                return;
            }
            params.put("before_id", mBeforeId);
        } else {
            // Only the first load shows the progress dialog; a pull-down already shows its header.
            ProgressUtil.show();
        }

        HttpRequest.get("manage/notices", new EmptyHttpSubscriber<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject obj, String msg) {
                super.onSuccess(obj, msg);
                ProgressUtil.dismiss();
                List<NoticeBean> items = obj == null ? null : JSONUtil.getList(obj, "items", NoticeBean.class);
                boolean isEmpty = items == null || items.isEmpty();
                if (earlier) {
                    if (!isEmpty) {
                        mAdapter.addEarlierNotices(items);
                    }
                } else {
                    // Runs even when items is null or empty, so a first load with no notices
                    // replaces the list with that result.
                    mAdapter.setNotices(items);
                    scrollToLatestNotice();
                }
                if (!isEmpty) {
                    // The first item of each page becomes the next cursor; an empty earlier page
                    // keeps the old cursor.
                    mBeforeId = items.get(0).getId();
                } else if (!earlier) {
                    mBeforeId = null;
                }
                mRefreshLayout.finishRefresh();
                // Example: 50 items keeps pull-down on; 37 items, or none, turns it off, since a
                // short page means the start was reached.
                mRefreshLayout.setEnableRefresh(!isEmpty && items.size() == PAGE_LIMIT);
                // Pages from the first load and from pull-down are both marked read.
                clearNoticeUnread(items);
            }

            @Override
            protected void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                ProgressUtil.dismiss();
                mRefreshLayout.finishRefresh();
                new ToastUtils(NoticeActivity.this, msg, 2).show();
            }
        }, params);
    }

    /**
     * scrollToPosition only brings the last item into view, which can leave its lower part hidden;
     * after layout the rest is scrolled by hand.
     */
    private void scrollToLatestNotice() {
        int position = mAdapter.getItemCount() - 1;
        if (position < 0) {
            return;
        }
        mRecyclerView.scrollToPosition(position);
        mRecyclerView.post(() -> {
            // Example: range 3000, extent 1200, offset 1700 leaves 100 px, so the list scrolls 100
            // px further to the true bottom.
            int remain = mRecyclerView.computeVerticalScrollRange()
                    - mRecyclerView.computeVerticalScrollExtent()
                    - mRecyclerView.computeVerticalScrollOffset();
            if (remain > 0) {
                mRecyclerView.scrollBy(0, remain);
            }
        });
    }

    private void clearNoticeUnread(List<NoticeBean> items) {
        if (items == null || items.isEmpty()) return;
        for (int i = 0; i < items.size(); i++) {
            NoticeBean noticeBean = items.get(i);
            // One POST per notice, keyed by getNoticeId rather than the getId used for the cursor;
            // replies are not checked and failures are not retried.
            HttpRequest.post("manage/notices/" + noticeBean.getNoticeId() + "/read",
                    new EmptyHttpSubscriber<JSONObject>() {
                        @Override
                        protected void onSuccess(JSONObject obj, String msg) {
                            super.onSuccess(obj, msg);
                        }
                    });
        }
    }

    /**
     * Empty or NONE jump types do nothing, as does any type other than H5 and APP_PAGE.
     */
    private void onNoticeClick(NoticeBean noticeBean) {
        String jumpType = noticeBean.getJumpType();
        if (TextUtils.isEmpty(jumpType) || "NONE".equals(jumpType)) {
            return;
        }
        if ("H5".equals(jumpType)) {
            openH5(noticeBean.getJumpTarget());
        } else if ("APP_PAGE".equals(jumpType)) {
            openAppPage(noticeBean.getJumpTarget());
        }
    }

    /**
     * Maps a target name to a main tab or to the update check; unknown names do nothing.
     */
    private void openAppPage(String target) {
        if (TextUtils.isEmpty(target)) {
            return;
        }
        switch (target) {
            case "tasks":
                switchMainTab(MainTab.Task.getValue());
                break;
            case "mychats":
                switchMainTab(MainTab.MyChat.getValue());
                break;
            case "me":
                switchMainTab(MainTab.MyPro.getValue());
                break;
            case "data":
                switchMainTab(MainTab.Data.getValue());
                break;
            case "app-update":
                checkAppUpdate();
                break;
            default:
                break;
        }
    }

    /**
     * Brings the main activity to the front with CLEAR_TOP first, then posts the tab index for it
     * to switch to.
     */
    private void switchMainTab(int tabIndex) {
        ARouter.getInstance()
                .build("/main/main_activity")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation();
        Dispatcher.getInstance().postMsg(new SwitchTabEvent(tabIndex));
    }

    private void openH5(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Locale.US lowercasing makes the scheme check case-insensitive without locale-specific
        // case rules; the unchanged url is what gets opened.
        String lowerCaseUrl = url.toLowerCase(Locale.US);
        if (!lowerCaseUrl.startsWith("http://") && !lowerCaseUrl.startsWith("https://")) {
            return;
        }
        ARouter.getInstance().build("/main/web_activity").withString("url", url).navigation();
    }

    /**
     * Asks manage/app/version with platform=android and shows the update dialog only when an
     * update is offered and its version code is above the installed one; every other reply shows
     * the up-to-date toast.
     */
    private void checkAppUpdate() {
        ProgressUtil.show();
        HttpRequest.get("manage/app/version", new EmptyHttpSubscriber<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject obj, String msg) {
                super.onSuccess(obj, msg);
                ProgressUtil.dismiss();
                AppUpdateBean updateBean = JSONUtil.getObject(obj, AppUpdateBean.class);
                if (updateBean != null && updateBean.getUpdate_available()
                        && updateBean.getLatest_version_code() > AndroidUtil.getAppVersionCode(NoticeActivity.this)) {
                    AppDialogHelper.showAppUpdateDialog(NoticeActivity.this, updateBean, false);
                } else {
                    new ToastUtils(NoticeActivity.this, getString(R.string.text_notice_app_is_latest),
                            1).show();
                }
            }

            @Override
            protected void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                ProgressUtil.dismiss();
                new ToastUtils(NoticeActivity.this, msg, 2).show();
            }
        }, "platform", "android");
    }
}
