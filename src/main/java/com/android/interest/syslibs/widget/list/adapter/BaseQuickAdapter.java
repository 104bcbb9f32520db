/*
 * Items, an optional empty view and an optional load-more row share one adapter. getItemCount and
 * getItemViewType decide what a position is, onCreateViewHolder inflates the matching layout, and
 * binding hands items to convertData. The load-more row drives paging: binding it in the default
 * state marks it loading and posts the listener, and the caller answers with loadMoreComplete,
 * loadMoreEnd or loadMoreFail. setData starts a fresh list and resets paging; addData appends a
 * page.
 */
package com.android.interest.syslibs.widget.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.interest.syslibs.widget.list.empty.EmptyView;
import com.android.interest.syslibs.widget.list.holder.BaseViewHolder;
import com.android.interest.syslibs.widget.list.loadmore.LoadMoreView;
import com.android.interest.syslibs.widget.list.loadmore.SimpleLoadMoreView;

import java.util.ArrayList;
import java.util.List;

/**
 * The library's list adapter: one item layout bound by convertData, an empty view once a load
 * gave no items, and a load-more row at the end that asks its listener for the next page when it
 * comes into view.
 */
public abstract class BaseQuickAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {

    private static final int TYPE_ITEM = 0;
    /**
     * Large values keep the two special types apart from TYPE_ITEM, which is 0.
     */
    private static final int TYPE_EMPTY = 0x10000001;
    private static final int TYPE_LOAD_MORE = 0x10000002;

    protected final Context mContext;
    protected final RecyclerView mRecyclerView;
    /**
     * The adapter owns this list: setData copies into it and addData appends to it.
     */
    protected List<T> mData = new ArrayList<>();
    private final int mLayoutResId;

    private EmptyView mEmptyView;
    /** The empty view shows only after a load, not before the first one. */
    private boolean mLoaded;

    private final LoadMoreView mLoadMoreView = new SimpleLoadMoreView();
    private boolean mEnableLoadMore;
    /**
     * After loadMoreEnd(true), the finished row is removed instead of shown.
     */
    private boolean mLoadMoreEndGone;
    private RequestLoadMoreListener mLoadMoreListener;

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public BaseQuickAdapter(RecyclerView recyclerView, @LayoutRes int layoutResId) {
        mRecyclerView = recyclerView;
        mContext = recyclerView.getContext();
        mLayoutResId = layoutResId;
    }

    protected abstract void convertData(VH holder, T item, int position, boolean isScrolling);

    /**
     * Replaces the items (a copy of the list; null for none) and makes the next page loadable.
     */
    public void setData(List<T> data) {
        // Copying means later changes to the caller's list don't reach the adapter.
        mData = data == null ? new ArrayList<>() : new ArrayList<>(data);
        mLoaded = true;
        mLoadMoreEndGone = false;
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        // Null or empty pages are ignored without a refresh.
        if (data == null || data.isEmpty()) return;
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public int getDataItemCount() {
        return mData.size();
    }

    public void setEmptyView(EmptyView emptyView) {
        mEmptyView = emptyView;
        notifyDataSetChanged();
    }

    /**
     * A load failed: with no items, the empty view shows.
     */
    public void showError() {
        mLoaded = true;
        notifyDataSetChanged();
    }

    public void setEnableLoadMore(boolean enable) {
        mEnableLoadMore = enable;
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /** The page came: the row is ready to ask for the next one. */
    public void loadMoreComplete() {
        setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
    }

    /** No more pages: the row shows the end view, or goes away when gone is true. */
    public void loadMoreEnd(boolean gone) {
        mLoadMoreEndGone = gone;
        setLoadMoreStatus(LoadMoreView.STATUS_END);
    }

    /** The page failed: the row shows the fail view, which asks again when tapped. */
    public void loadMoreFail() {
        setLoadMoreStatus(LoadMoreView.STATUS_FAIL);
    }

    private void setLoadMoreStatus(int status) {
        mLoadMoreView.setLoadMoreStatus(status);
        notifyDataSetChanged();
    }

    /**
     * 1 while the load-more row is part of the list, else 0.
     */
    public int getLoadingItemCount() {
        // There is no row unless load-more is enabled, a listener is set and there is at least one
        // item, so an empty list never asks for a next page.
        if (!mEnableLoadMore || mLoadMoreListener == null || mData.isEmpty()) return 0;
        if (mLoadMoreEndGone && mLoadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_END) return 0;
        return 1;
    }

    private boolean isEmptyShown() {
        return mData.isEmpty() && mEmptyView != null && mLoaded;
    }

    @Override
    public int getItemCount() {
        // The empty view replaces everything, including the load-more row.
        if (isEmptyShown()) return 1;
        // Example: 20 items with paging on gives 21, with position 20 as the load-more row.
        return mData.size() + getLoadingItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isEmptyShown()) return TYPE_EMPTY;
        return position < mData.size() ? TYPE_ITEM : TYPE_LOAD_MORE;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The empty type is only produced while an empty view is set.
        int layout = viewType == TYPE_EMPTY ? mEmptyView.getLayoutId()
                : viewType == TYPE_LOAD_MORE ? mLoadMoreView.getLayoutId() : mLayoutResId;
        View view = LayoutInflater.from(mContext).inflate(layout, parent, false);
        // Every type gets a plain BaseViewHolder, cast to VH.
        return (VH) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        switch (holder.getItemViewType()) {
            case TYPE_EMPTY:
                mEmptyView.convert(holder);
                break;
            case TYPE_LOAD_MORE:
                bindLoadMore(holder);
                break;
            default:
                convertData(holder, mData.get(position), position,
                        mRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE);
        }
    }

    private void bindLoadMore(VH holder) {
        int reloadId = mLoadMoreView.getReloadViewId();
        if (reloadId != 0) {
            holder.$View(reloadId).setOnClickListener(v -> {
                // A tap does something only after a failure: it returns the row to default, and
                // the rebind that follows asks for the page again.
                if (mLoadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_FAIL) {
                    loadMoreComplete();
                }
            });
        }
        if (mLoadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_DEFAULT && mLoadMoreListener != null) {
            // Set before posting, and without a notify because binding is in progress, so further
            // binds of the row don't ask twice.
            mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_LOADING);
            RequestLoadMoreListener listener = mLoadMoreListener;
            // Posting runs the listener after the bind pass, so it may change the data and notify.
            mRecyclerView.post(listener::onLoadMoreRequested);
        }
        // convert runs after the status change, so the row shows loading at once.
        mLoadMoreView.convert(holder);
    }
}
