/*
 * Builds the same RecyclerView or SmartRefreshLayout view as the other list helper, but pages by
 * number. Refreshes go through fetchRequest, which resets page to 1 and replaces the adapter data.
 * Load-mores go through loadMoreRequest, which advances page and appends to the data. initView
 * stores the endpoint, params, item class and adapter and must run first. lastKeys changes only in
 * setData, and its pair is sent with every load-more after extraParams.
 */
package com.android.interest.syslibs.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.R;
import com.android.interest.syslibs.helper.overscroll.IOverScrollCallback;
import com.android.interest.syslibs.helper.overscroll.OverScrollDecoratorHelper;
import com.android.interest.syslibs.http.HttpRequest;
import com.android.interest.syslibs.http.api.HttpSubscriber;
import com.android.interest.syslibs.http.api.IJson;
import com.android.interest.syslibs.utils.JSONUtil;
import com.android.interest.syslibs.utils.ProgressUtil;
import com.android.interest.syslibs.utils.ToastUtil;
import com.android.interest.syslibs.widget.list.adapter.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A list helper with page-number paging. Each request sends the caller's params, the page number
 * and a page size of 10.
 * apiPath chooses the endpoint, and the array is read from "items" when the response is an object.
 */
public class SimpleRefreshPagingListHelper<T extends IJson, A extends BaseQuickAdapter> {

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private boolean canRefresh;
    private boolean canLoadMore;
    private Object[] extraParams;
    private String apiPath;
    private Class<T> voClass;
    private BaseQuickAdapter adapter;
    private boolean isGolang = false;
    /**
     * Holds only the pair set by setData; no loaded page adds keys to it.
     */
    private List lastKeys = new ArrayList();

    /**
     * Number of the page last requested: 1 after a refresh, raised before each load-more and
     * lowered again if that load-more fails.
     */
    private int page = 1;

    public interface OnFirstPageResultListener {
        void onGetFirstPageResult(JSONObject dataJO);
    }

    public interface OnNextPageResultListener {
        void onGetNextPageResult();
    }

    public interface OnBeforeRefreshListener {
        void beforeRefresh();
    }

    public SimpleRefreshPagingListHelper(@NonNull Context context, boolean canRefresh, boolean canLoadMore) {
        this.canRefresh = canRefresh;
        this.canLoadMore = canLoadMore;
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setId(R.id.mRecyclerView);
        mRecyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (canRefresh) {
            mRefreshLayout = new SmartRefreshLayout(context);
            mRefreshLayout.setId(R.id.mSwipeRefreshLayout);
            mRefreshLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mRefreshLayout.addView(mRecyclerView);
        }

    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    public void setRefreshEnabled(boolean enable) {
        if (mRefreshLayout != null) {
            mRefreshLayout.setEnabled(enable);
        }
    }

    public void setLoadMoreEnabled(boolean enable) {
        if (adapter == null)
            return;
        adapter.setEnableLoadMore(enable);
        if (enable) {
            // Does nothing before initView because adapter is still null; loadMoreRequest advances
            // page itself, so the listener needs no counter step.
            adapter.setOnLoadMoreListener(this::loadMoreRequest);
        } else {
            adapter.setOnLoadMoreListener(null);
        }
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        if (listener == null)
            return;
        mRecyclerView.addOnScrollListener(listener);
    }


    /**
     * 列表界面初始视图，包装了一层LinearLayout,以实现一个顶部分割线
     * 只能调用一次
     */
    public View getContentView() {
        return getContentView(false);
    }

    public View getContentView(boolean hasTopLine) {
        return getContentView(hasTopLine,0);
    }

    public View getContentView(boolean hasTopLine,int bgColor) {
        // The view handed out is the refresh layout when it exists, otherwise the bare
        // RecyclerView; bgColor is a color resource id, and 0 means no background.
        View v = canRefresh ? mRefreshLayout : mRecyclerView;
        Context ctx = v.getContext();
        if (!hasTopLine) {
            if (bgColor!=0){
                v.setBackgroundColor(ctx.getResources().getColor(bgColor));
            }
            return v;
        }
        // For the top line, the view sits below a hidden divider in a vertical LinearLayout, and
        // ToolbarLineScrollListener toggles the divider as the list scrolls.
        LinearLayout layout = new LinearLayout(ctx);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View lineView = new View(ctx);
        lineView.setBackgroundColor(ctx.getResources().getColor(R.color.sy_w_line));
        lineView.setVisibility(View.GONE);
        layout.addView(lineView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ctx.getResources().getDimensionPixelOffset(R.dimen.qb_px_1)));
        addOnScrollListener(new ToolbarLineScrollListener(lineView));
        layout.addView(v);
        if (bgColor!=0){
            layout.setBackgroundColor(ctx.getResources().getColor(bgColor));
        }
        return layout;
    }

    /**
     * Fixed array key; this helper has no setter for it.
     */
    private final String listKey = "items";

    /**
     * 简单的调用，列表数据从服务器拉取
     *
     * @param voClass   列表数据实体类
     * @param adapter   需要使用的Adapter
     * @param loadUrl   拉取服务器数据的地址
     * @param obj       拉取数据的时候，需要传送的参数
     *                  <p>
     *                  注意：界面只能加载一次
     */
    public void initView(Class<T> voClass, BaseQuickAdapter adapter, String loadUrl, Object... obj) {
        initView(true, voClass, adapter, loadUrl, obj);
    }

    public void initView(boolean isSetOver, Class<T> voClass, BaseQuickAdapter adapter, String loadUrl, Object... obj) {
        // Params are flat key,value pairs, so an odd count is rejected before anything is stored.
        if (obj != null && obj.length % 2 != 0) {
            throw new IllegalArgumentException("params must be a valid list of key,value pairs");
        }

        apiPath = loadUrl;
        extraParams = obj;
        this.voClass = voClass;

        // Pull-to-refresh and the autoRefresh called by fetchData reach fetchRequest only through
        // this listener.
        if (canRefresh) {
            mRefreshLayout.setOnRefreshListener(layout -> {
                fetchRequest();
            });
        }

        // Exceptions from the adapter setup are dropped without being logged.
        try {
            this.adapter = adapter;
            adapter.setEnableLoadMore(canLoadMore);
            if (isSetOver) {
                setOver(null);
            }
            if (canLoadMore) {
                adapter.setOnLoadMoreListener(this::loadMoreRequest);
            }
        } catch (Exception e) {
        }
    }

    public void fetchData() {
        fetchData(true);
    }

    /**
     * With a refresh layout, autoRefresh drives the spinner; without one, the ProgressUtil dialog
     * is shown and fetchRequest's callbacks close it.
     */
    public void fetchData(boolean showProgress) {
        if (showProgress) {
            if (mRefreshLayout != null) {
                mRefreshLayout.autoRefresh();
            } else {
                ProgressUtil.show();
                fetchRequest();
            }
        }
    }

    //首页数据切割
    private OnBeforeRefreshListener beforeRefreshListener;
    private OnFirstPageResultListener firstPageResultListener;
    private OnNextPageResultListener nextPageResultListener;

    private void fetchRequest() {
        if (beforeRefreshListener != null)
            beforeRefreshListener.beforeRefresh();
        // Reset before the params are built, so a refresh always sends page 1.
        page = 1;
        HttpSubscriber httpSubscriber = new HttpSubscriber() {
            @Override
            protected void onSuccess(Object result, String msg) {
                JSONArray items;
                // The response is either the list itself or an object holding it under "items".
                if (result instanceof JSONArray) {
                    items = (JSONArray) result;
                } else {
                    JSONObject data = (JSONObject) result;
                    items = data.getJSONArray(listKey);
                    if (firstPageResultListener != null) {
                        // The array is taken out first, so the listener sees only the remaining
                        // fields; without a listener the object is left intact.
                        data.remove(listKey);
                        firstPageResultListener.onGetFirstPageResult(data);
                    }
                }
                List<T> collectionList = JSONUtil.getList(items, voClass);

                // Closes the refresh spinner or the progress dialog, whichever fetchData started.
                if (mRefreshLayout != null) {
                    mRefreshLayout.finishRefresh(true);
                } else {
                    ProgressUtil.dismiss();
                }
                adapter.setData(collectionList);
            }

            @Override
            protected void onFailure(int error_code, String message) {
                if (mRefreshLayout != null) {
                    mRefreshLayout.finishRefresh(false);
                } else {
                    ProgressUtil.dismiss();
                }
                // The old data is not replaced on failure; the adapter's error state is shown and
                // the server message appears as a toast.
                adapter.showError();
                ToastUtil.show(message);
            }
        };
        // Example: a refresh sends the extra params, then page=1, pageSize=10.
        List<Object> params = new ArrayList<>(Arrays.asList(extraParams));
        params.addAll(Arrays.asList("page", page, "pageSize", 10));
        HttpRequest.get(apiPath, httpSubscriber, params.toArray());
    }


    public void setExtraParams(Object... obj) {
        if (obj == null || obj.length == 0)
            return;
        extraParams = obj;
    }

    public void setApiPath(String string) {
        if (TextUtils.isEmpty(string))
            return;
        apiPath = string;
    }

    private void loadMoreRequest() {
        // Example: extraParams ["type","1"] after setData(list, "k9") gives
        // ["type","1","key","k9"], before the page pair and the size pair are added below.
        Object[] allExtras = new Object[extraParams.length + lastKeys.size()];
        for (int i = 0; i < extraParams.length; i++) {
            allExtras[i] = extraParams[i];
        }
        for (int i = 0; i < lastKeys.size(); i++) {
            allExtras[extraParams.length + i] = lastKeys.get(i);
        }

        // Example: after a refresh with page 1, the first load-more sends the extra params and
        // lastKeys, then page=2, per=10.
        page++;
        HttpSubscriber httpSubscriber = new HttpSubscriber() {
            @Override
            protected void onSuccess(Object result, String msg) {
                JSONArray items;
                if (result instanceof JSONArray) {
                    items = (JSONArray) result;
                } else {
                    JSONObject data = (JSONObject) result;
                    items = data.getJSONArray(listKey);
                }
                // No keys are parsed here, so lastKeys stays as setData left it while pages load.
                List<T> collectionList = JSONUtil.getList(items, voClass);

                // An empty page marks the end of the list; addData below still runs and adds
                // nothing.
                if (collectionList.isEmpty()) {
                    adapter.loadMoreEnd(true);
                } else {
                    adapter.loadMoreComplete();
                    if (nextPageResultListener != null) {
                        nextPageResultListener.onGetNextPageResult();
                    }
                }

                adapter.addData(collectionList);
            }

            @Override
            protected void onFailure(int error_code, String message) {
                // The page was not loaded, so a retry asks for it again.
                page--;
                adapter.loadMoreFail();
                ToastUtil.show(message);
            }
        };
        List<Object> params = new ArrayList<>(Arrays.asList(allExtras));
        // Load-more uses the key "per" rather than "pageSize" as on refresh; with page 3, the
        // params end with page, 3, per, 10.
        params.addAll(Arrays.asList("page", page, "per", 10));
        HttpRequest.get(apiPath, httpSubscriber, params.toArray());
    }


    public BaseQuickAdapter getAdapter() {
        return adapter;
    }

    /**
     * 设置界面数据
     *
     * @param datas
     * @param key   加载更多时需要传递的参数值
     */
    public void setData(List<T> datas, String key) {
        // Fills the list locally without a request; lastKeys becomes ["key", key] when there is
        // data and empty otherwise, and page is not reset.
        adapter.setData(datas);
        lastKeys.clear();
        if (datas != null && datas.size() > 0) {
            lastKeys.add("key");
            lastKeys.add(key);
        }
    }

    public void setFirstPageResultListener(OnFirstPageResultListener firstPageResultListener) {
        this.firstPageResultListener = firstPageResultListener;
    }

    public void setNextPageResultListener(OnNextPageResultListener nextPageResultListener) {
        this.nextPageResultListener = nextPageResultListener;
    }

    public void setBeforeRefreshListener(OnBeforeRefreshListener beforeRefreshListener) {
        this.beforeRefreshListener = beforeRefreshListener;
    }

    /**
     * Hands the RecyclerView to OverScrollDecoratorHelper.setUpRefresh; initView calls this with a
     * null callback unless isSetOver is false.
     */
    public void setOver(IOverScrollCallback callback) {
        OverScrollDecoratorHelper.setUpRefresh(mRecyclerView, callback);
    }

}
