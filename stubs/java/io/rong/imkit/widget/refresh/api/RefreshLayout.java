/*
 * Stand-in for the IM kit's refresh layout API (io.rong.imkit.widget.refresh.api): the kit's
 * refresh layout is the served SmartRefreshLayout (com.scwang.smart) under its own names.
 */
package io.rong.imkit.widget.refresh.api;

public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
