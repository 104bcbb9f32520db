/*
 * Stand-in for the IM kit's load-more listener (io.rong.imkit.widget.refresh.listener).
 */
package io.rong.imkit.widget.refresh.listener;

import androidx.annotation.NonNull;

import io.rong.imkit.widget.refresh.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
