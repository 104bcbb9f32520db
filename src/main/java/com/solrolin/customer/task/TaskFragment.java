/*
 * Shows ongoing tasks in a pull-to-refresh list backed by TaskAdapter, loading them ten at a time
 * from the manage/tasks/v2 endpoint with a cursor for later pages. Every onResume reloads the
 * first page and starts a main-thread Runnable that pushes the current time into the adapter once
 * a minute; onPause stops it. Each request captures the first-page counter, so a next-page
 * response that arrives after a newer first-page load is dropped.
 */
package com.solrolin.customer.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.base.LazyFragment;
import com.android.interest.syslibs.http.HttpRequest;
import com.android.interest.syslibs.http.api.EmptyHttpSubscriber;
import com.android.interest.syslibs.utils.JSONUtil;
import com.android.interest.syslibs.utils.ProgressUtil;
import com.android.interest.syslibs.utils.ToastUtils;
import com.solrolin.customer.R;
import com.solrolin.customer.task.data.TaskBean;

import io.rong.imkit.widget.refresh.SmartRefreshLayout;
import io.rong.imkit.widget.refresh.api.RefreshLayout;
import io.rong.imkit.widget.refresh.listener.OnLoadMoreListener;
import io.rong.imkit.widget.refresh.listener.OnRefreshListener;
import io.rong.imkit.widget.refresh.wrapper.RongRefreshHeader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskFragment extends LazyFragment {
    protected RecyclerView mRcTaskList;
    protected TaskAdapter mTaskAdapter;
    protected SmartRefreshLayout mRefreshLayout;
    /**
     * Cleared when a first page is requested, and replaced by next_cursor from each response that
     * is not dropped.
     */
    private String nextCursor;
    /**
     * Counts the first-page loads, so a next page asked for before the latest one is dropped.
     */
    private int firstPageLoads;
    @Override
    protected int getContentView() {
        return R.layout.fragment_task_layout;
    }

    /**
     * Nothing is loaded here; onResume does the loading instead.
     */
    @Override
    protected void onLazyLoaded() {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the first page, and posting the tick runs it right away rather than
        // a minute later.
        getTaskData(false);
        handler.post(clockRunnable);
    }

    protected void initView(View view) {
        mRcTaskList = view.findViewById(R.id.rc_task_list);
        mTaskAdapter = new TaskAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRcTaskList.setLayoutManager(linearLayoutManager);
        mRcTaskList.setAdapter(mTaskAdapter);
        mRefreshLayout = view.findViewById(R.id.rf_refresh_task);
        mRefreshLayout.setNestedScrollingEnabled(false);
        mRefreshLayout.setRefreshHeader(new RongRefreshHeader(getContext()));
        mRefreshLayout.setEnableRefresh(true);
        // The same header class also serves as the load-more footer.
        mRefreshLayout.setRefreshFooter(new RongRefreshHeader(getContext()));
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getTaskData(false);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getTaskData(true);
            }
        });
    }

    /**
     * With isLoadMore false the cursor is reset and a new first-page generation starts; with true
     * the stored cursor is sent.
     */
    private void getTaskData(boolean isLoadMore) {
        if (!isLoadMore) {
            nextCursor = null;
            firstPageLoads++;
        }
        // A snapshot for this request, compared with the field when the response comes back.
        final int firstPageLoad = firstPageLoads;
        Map<String, Object> param = new HashMap<>();
        param.put("tab", "ONGOING");
        param.put("limit", 10);
        if (isLoadMore) {
            param.put("cursor", nextCursor);
        }
        ProgressUtil.show();
        HttpRequest.get("manage/tasks/v2", new EmptyHttpSubscriber<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject json, String desc) {
                super.onSuccess(json, desc);
                ProgressUtil.dismiss();
                if (json == null)
                    return;
                // A next page of the list a later first page has replaced adds nothing.
                if (isLoadMore && firstPageLoad != firstPageLoads) {
                    mRefreshLayout.finishLoadMore();
                    return;
                }
                List<TaskBean> list = JSONUtil.getList(json, "items", TaskBean.class);
                // Stored before the branch below, so the next load-more continues from this page.
                nextCursor = json.getString("next_cursor");
                // An empty or missing cursor puts the layout into its no-more-data state.
                if (TextUtils.isEmpty(nextCursor))
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                if (!isLoadMore) {
                    mRefreshLayout.finishRefresh();
                    // A first page replaces the adapter's list, while a next page is appended to
                    // it.
                    mTaskAdapter.setData(list);
                } else {
                    mRefreshLayout.finishLoadMore();
                    mTaskAdapter.addData(list);
                }

            }

            @Override
            protected void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                ProgressUtil.dismiss();
                new ToastUtils(getActivity(), msg, 2).show();
                if (!isLoadMore)
                    mRefreshLayout.finishRefresh();
                else
                    mRefreshLayout.finishLoadMore();
            }
        }, param);
    }

    /**
     * Bound to the main looper, so the tick and the adapter updates it triggers run on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable clockRunnable = new Runnable() {
        @Override
        public void run() {
            if (mTaskAdapter != null) {
                mTaskAdapter.updateNow(System.currentTimeMillis() / 1000);
            }
            // Reposts itself, giving one tick per minute until onPause or onDestroy removes it.
            handler.postDelayed(this, 60_000);
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Stops the minute tick while the screen is paused; onResume starts it again.
        handler.removeCallbacks(clockRunnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null clears every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
    }
}
