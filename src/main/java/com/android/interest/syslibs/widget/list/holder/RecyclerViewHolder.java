/*
 * Base for per-item binding logic typed to its adapter: convert binds item K at a position into
 * holder V, and subclasses can read isScrolling, which the adapter updates through setScrolling.
 */
package com.android.interest.syslibs.widget.list.holder;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerViewHolder<T extends RecyclerView.Adapter, V extends BaseViewHolder, K> {

    private final T adapter;
    protected boolean isScrolling = false;

    public RecyclerViewHolder(T adapter) {
        this.adapter = adapter;
    }

    public void setScrolling(boolean scrolling) {
        isScrolling = scrolling;
    }

    public abstract void convert(V holder, K item, int position, boolean isSelected);

    public T getAdapter() {
        return adapter;
    }
}
