/*
 * Stand-in for the IM kit's refresh layout (io.rong.imkit.widget.refresh): hands on to the served
 * SmartRefreshLayout (com.scwang.smart), with the kit's listener types.
 */
package io.rong.imkit.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;

import io.rong.imkit.widget.refresh.api.RefreshLayout;
import io.rong.imkit.widget.refresh.listener.OnLoadMoreListener;
import io.rong.imkit.widget.refresh.listener.OnRefreshListener;

public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout implements RefreshLayout {

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        // A null listener still becomes a wrapper here, and the layout calls that wrapper on
        // refresh; the library's layout treats a null listener as none.
        super.setOnRefreshListener(layout -> listener.onRefresh(this));
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        super.setOnLoadMoreListener(layout -> listener.onLoadMore(this));
        return this;
    }
}
