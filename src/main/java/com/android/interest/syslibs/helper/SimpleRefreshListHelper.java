/*
 * Builds a RecyclerView, wrapped in a SmartRefreshLayout when refresh is allowed, and drives a
 * paged list loaded over HTTP into a BaseQuickAdapter. initView must run before fetchData or any
 * load-more, because it stores the endpoint, params, item class and adapter. A pull or autoRefresh
 * goes through fetchRequest, which resets page, replaces the adapter data and records the
 * next-page keys in lastKeys. Each load-more sends extraParams followed by lastKeys and appends
 * the results. The listener interfaces let callers add keys to lastKeys, read the rest of the
 * first-page object, and react before a refresh or after a non-empty next page.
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
import com.android.interest.syslibs.http.HttpGoRequest;
import com.android.interest.syslibs.http.HttpRequest;
import com.android.interest.syslibs.http.api.HttpSubscriber;
import com.android.interest.syslibs.http.api.IJson;
import com.android.interest.syslibs.utils.JSONUtil;
import com.android.interest.syslibs.utils.ProgressUtil;
import com.android.interest.syslibs.utils.ToastUtil;
import com.android.interest.syslibs.widget.list.adapter.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class SimpleRefreshListHelper<T extends IJson, A extends BaseQuickAdapter> {

    private final RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private final boolean canRefresh;
    private final boolean canLoadMore;
    private Object[] extraParams;
    private String apiPath;
    private Class<T> voClass;
    private BaseQuickAdapter adapter;
    private boolean isGolang = false;
    /**
     * Key/value pairs appended after extraParams on each load-more; parseLastKeys rewrites them
     * after every successful fetch, and setData rewrites them when data is set by hand.
     */
    private final List lastKeys = new ArrayList();

    /**
     * The first fetch records this value in lastKeys, and every refresh starts it again at 2.
     * Example: after the first page, lastKeys is ["page","2"], so the first load-more moves the
     * counter to 3 but sends page=2.
     */
    private int page = 2;

    /**
     * Receives the last item of a fetched page and the live lastKeys list, which already holds
     * "page" and its number, so any pair it adds is sent with the next load-more.
     */
    public interface OnLastKeysListener {
        void onParseLastKeys(boolean isFirstPage,JSONObject items, List lastKeys);
    }

    /**
     * Called only when the first-page response is an object, and it receives that object with the
     * list array already removed.
     */
    public interface OnFirstPageResultListener {
        void onGetFirstPageResult(JSONObject dataJO);
    }

    public interface OnNextPageResultListener {
        void onGetNextPageResult();
    }

    public interface OnBeforeRefreshListener {
        void beforeRefresh();
    }

    public SimpleRefreshListHelper(@NonNull Context context, boolean canRefresh, boolean canLoadMore) {
        this.canRefresh = canRefresh;
        this.canLoadMore = canLoadMore;
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setId(R.id.mRecyclerView);
        mRecyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Without refresh no SmartRefreshLayout is made, so mRefreshLayout stays null and the
        // methods that touch it check for null or canRefresh first.
        if (canRefresh) {
            mRefreshLayout = new SmartRefreshLayout(context);
            mRefreshLayout.setId(R.id.mSwipeRefreshLayout);
            mRefreshLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mRefreshLayout.addView(mRecyclerView);
        }
    }

    public SmartRefreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    public void setRefreshEnabled(boolean enable) {
        if (mRefreshLayout != null) {
            mRefreshLayout.setEnabled(enable);
        }
    }

    /**
     * Does nothing before initView, because adapter is still null. Like the listener installed by
     * initView, this one moves page on before each load-more.
     */
    public void setLoadMoreEnabled(boolean enable) {
        if (adapter == null)
            return;
        adapter.setEnableLoadMore(enable);
        if (enable) {
            adapter.setOnLoadMoreListener(() -> {
                page++;
                loadMoreRequest();
            });
        } else {
            adapter.setOnLoadMoreListener(null);
        }
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        if (listener == null)
            return;
        mRecyclerView.addOnScrollListener(listener);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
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
        // RecyclerView; bgColor is a color resource id, and 0 means no background is set.
        View v = canRefresh ? mRefreshLayout : mRecyclerView;
        Context ctx = v.getContext();
        if (!hasTopLine) {
            if (bgColor!=0){
                v.setBackgroundColor(ctx.getResources().getColor(bgColor));
            }
            return v;
        }
        // For the top line, the view goes below a divider in a vertical LinearLayout; the divider
        // starts hidden and ToolbarLineScrollListener shows it when the list is dragged or is away
        // from its top.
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

    public void setGolang(boolean golang) {
        this.isGolang = golang;
    }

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
        // Params are flat key,value pairs, so an odd count is rejected; a call with no varargs
        // gives an empty array, which passes.
        if (obj != null && obj.length % 2 != 0) {
            throw new IllegalArgumentException("params must be a valid list of key,value pairs");
        }

        apiPath = loadUrl;
        extraParams = obj;
        this.voClass = voClass;

        // Pull-to-refresh and the autoRefresh called by fetchData both reach fetchRequest only
        // through this listener.
        if (canRefresh) {
            mRefreshLayout.setOnRefreshListener(layout -> {
                fetchRequest();
            });
        }

        // Exceptions from the adapter setup are printed and not rethrown.
        try {
            this.adapter = adapter;
            adapter.setEnableLoadMore(canLoadMore);
            if (isSetOver) {
                setOver(null);
            }
            if (canLoadMore) {
                adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        page++;
                        loadMoreRequest();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void fetchData() {
        fetchData(true);
    }

    /**
     * With a refresh layout both branches call autoRefresh, so showProgress only matters without
     * one: then true shows the ProgressUtil dialog that fetchRequest's callbacks dismiss.
     */
    public void fetchData(boolean showProgress) {
        if (showProgress) {
            if (mRefreshLayout != null) {
                mRefreshLayout.autoRefresh();
            } else {
                ProgressUtil.show();
                fetchRequest();
            }
        } else {
            if (mRefreshLayout != null) {
                mRefreshLayout.autoRefresh();
            } else {
                fetchRequest();
            }
        }
    }

    /**
     * Name of the array field read when the response is a JSONObject rather than a bare JSONArray;
     * first pages and load-mores both use it.
     */
    private String listKey = "items";

    public void setListKey(String listKey) {
        this.listKey = listKey;
    }

    //首页数据切割
    private OnBeforeRefreshListener beforeRefreshListener;
    private OnLastKeysListener lastKeysListener;
    private OnFirstPageResultListener firstPageResultListener;
    private OnNextPageResultListener nextPageResultListener;

    private void fetchRequest() {
        if (beforeRefreshListener != null)
            beforeRefreshListener.beforeRefresh();
        // Reset before the request, so that parseLastKeys records 2 as the page number the first
        // load-more will send.
        page = 2;
        HttpSubscriber httpSubscriber = new HttpSubscriber() {
            @Override
            protected void onSuccess(Object result, String msg) {
                JSONArray items;
                // The response is either the list itself or an object that holds the list under
                // listKey.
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
                // isFirstPage true lets the listener tell a refresh from a load-more; a null or
                // empty page clears lastKeys instead.
                parseLastKeys(true,items);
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
                // The adapter data is not replaced on failure; the adapter's error state is shown
                // and the server message appears as a toast.
                adapter.showError();
                ToastUtil.show(message);
            }
        };
        // isGolang, set through setGolang, chooses which request client sends the same path and
        // params.
        if (isGolang) {
            HttpGoRequest.get(apiPath, httpSubscriber, extraParams);
        } else {
            HttpRequest.get(apiPath, httpSubscriber, extraParams);
        }
    }


    /**
     * Null or empty input is ignored, so these calls can replace the params but never clear them.
     */
    public void setExtraParams(Object... obj) {
        if (obj == null || obj.length <= 0)
            return;
        extraParams = obj;
    }

    public void setApiPath(String string) {
        if (TextUtils.isEmpty(string))
            return;
        apiPath = string;
    }

    private void loadMoreRequest() {
        // Example: extraParams ["type","1"] and lastKeys ["page","3"] give
        // ["type","1","page","3"]; extraParams must already have been stored by initView.
        Object[] allExtras = new Object[extraParams.length + lastKeys.size()];
        for (int i = 0; i < extraParams.length; i++) {
            allExtras[i] = extraParams[i];
        }
        for (int i = 0; i < lastKeys.size(); i++) {
            allExtras[extraParams.length + i] = lastKeys.get(i);
        }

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
                // Records the number of the page after this one; an empty page clears lastKeys.
                parseLastKeys(false,items);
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
        if (isGolang) {
            HttpGoRequest.get(apiPath, httpSubscriber, allExtras);
        } else {
            HttpRequest.get(apiPath, httpSubscriber, allExtras);
        }
    }

    /**
     * 自己解析存储lastKeys
     *
     * @param items
     */
    protected void parseLastKeys(boolean isFirstPage,JSONArray items) {
        // A null or empty page leaves lastKeys empty, so a later load-more would carry only
        // extraParams.
        if (items == null || items.size() <= 0) {
            lastKeys.clear();
            return;
        }
        lastKeys.clear();
        // Only the final item of the page is handed on, for keys drawn from it; the page pair is
        // written before the listener runs.
        JSONObject lastObj = items.getJSONObject(items.size() - 1);
        lastKeys.add("page");
        // page holds the number to send next: 2 after a refresh, then one more after each
        // load-more.
        lastKeys.add(page + "");
        if (lastKeysListener != null) {
            lastKeysListener.onParseLastKeys(isFirstPage,lastObj, lastKeys);
        }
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
        // data and empty otherwise, and page is left unchanged.
        adapter.setData(datas);
        lastKeys.clear();
        if (datas != null && datas.size() > 0) {
            lastKeys.add("key");
            lastKeys.add(key);
        }
    }

    public void setLastKeysListener(OnLastKeysListener lastKeysListener) {
        this.lastKeysListener = lastKeysListener;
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
