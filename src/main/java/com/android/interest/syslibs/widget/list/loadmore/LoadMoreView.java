/*
 * Holds the load state of the row at the end of a paged list and maps it onto three child views of
 * that row. convert is called each time the row is bound, so setLoadMoreStatus takes effect on the
 * next bind. A subclass supplies the layout and the ids of the three views, which must all exist
 * in that layout.
 */
package com.android.interest.syslibs.widget.list.loadmore;

import android.view.View;

import com.android.interest.syslibs.widget.list.holder.BaseViewHolder;

/**
 * The row at the end of a list that loads its next page: it shows the loading view while a page
 * is asked for, the fail view when that failed and the end view when there is no more data.
 */
public abstract class LoadMoreView {

    /** Ready: the next time the row shows, the next page is asked for. */
    public static final int STATUS_DEFAULT = 1;
    /**
     * A page request is in progress.
     */
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    /**
     * Starts as STATUS_DEFAULT, so the first bind shows the loading view.
     */
    private int loadMoreStatus = STATUS_DEFAULT;

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.loadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return loadMoreStatus;
    }

    public void convert(BaseViewHolder holder) {
        // DEFAULT and LOADING show the same loading view, so the row does not change when the
        // request actually starts. Any value other than the four constants hides all three views.
        show(holder, getLoadingViewId(), loadMoreStatus == STATUS_DEFAULT || loadMoreStatus == STATUS_LOADING);
        show(holder, getLoadFailViewId(), loadMoreStatus == STATUS_FAIL);
        show(holder, getLoadEndViewId(), loadMoreStatus == STATUS_END);
    }

    private static void show(BaseViewHolder holder, int id, boolean visible) {
        // GONE rather than INVISIBLE, so a hidden view takes no space in the row.
        holder.$View(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The layout inflated for the row; it must contain the three views named by the ids below.
     */
    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();

    /**
     * The view that asks for the failed page again when tapped; 0 for none.
     */
    public int getReloadViewId() {
        return 0;
    }
}
