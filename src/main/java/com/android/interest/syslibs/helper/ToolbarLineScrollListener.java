/*
 * Shows a divider line while the list is dragged, and in any other scroll state only while the
 * list can still scroll up, which means it is not at its top.
 */
package com.android.interest.syslibs.helper;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ToolbarLineScrollListener extends RecyclerView.OnScrollListener {

    private final View lineView;

    public ToolbarLineScrollListener(View lineView) {
        this.lineView = lineView;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        //newState有三种状态，0，1，2
        //0 停止滚动
        //1正在被拖动
        //2自动滚动
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            showLine(true);
        } else {
            // A direction of -1 asks whether content lies above the viewport.
            boolean isCanScroll = recyclerView.canScrollVertically(-1);
            showLine(isCanScroll);
        }
    }

    protected void showLine(boolean show) {
        lineView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
