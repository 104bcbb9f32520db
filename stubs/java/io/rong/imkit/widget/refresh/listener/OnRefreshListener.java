/*
 * Stand-in for the IM kit's refresh listener (io.rong.imkit.widget.refresh.listener).
 */
package io.rong.imkit.widget.refresh.listener;

import androidx.annotation.NonNull;

import io.rong.imkit.widget.refresh.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
