/*
 * Stand-in for the IM kit's refresh header (io.rong.imkit.widget.refresh.wrapper): a spinner
 * with a line of text, used both above a list (pull to refresh) and below it (load more).
 */
package io.rong.imkit.widget.refresh.wrapper;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

public class RongRefreshHeader extends SimpleComponent implements RefreshHeader, RefreshFooter {
    private final ProgressBar progress;
    private final TextView text;
    private boolean noMoreData;

    public RongRefreshHeader(Context context) {
        super(context, null, 0);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(0, padding, 0, padding);
        progress = new ProgressBar(context);
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        row.addView(progress, new LinearLayout.LayoutParams(size, size));
        text = new TextView(context);
        text.setPadding(padding / 2, 0, 0, 0);
        row.addView(text);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        progress.setVisibility(newState == RefreshState.Refreshing || newState == RefreshState.Loading ? VISIBLE : GONE);
        switch (newState) {
            case PullDownToRefresh:
                text.setText("Pull to refresh");
                break;
            case ReleaseToRefresh:
                text.setText("Release to refresh");
                break;
            case Refreshing:
            case Loading:
                text.setText("Loading…");
                break;
            case PullUpToLoad:
                text.setText(noMoreData ? "No more" : "Pull up to load more");
                break;
            default:
                break;
        }
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (noMoreData) {
            progress.setVisibility(GONE);
            text.setText("No more");
        }
        return true;
    }
}
