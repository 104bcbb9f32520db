/*
 * Supplies the layout and child view ids for a load-more footer with loading, failed and ended
 * states; the reload view id is the same as the failure view id.
 */
package com.android.interest.syslibs.widget.list.loadmore;

import com.android.interest.syslibs.R;

public final class SimpleLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.sy_layout_simple_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.id_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.id_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.id_load_end_view;
    }

    @Override
    public int getReloadViewId() {
        return getLoadFailViewId();
    }

}
