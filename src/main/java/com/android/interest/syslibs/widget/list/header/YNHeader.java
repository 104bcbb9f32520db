/*
 * Pull-to-refresh header for SmartRefreshLayout that shows a centered ProgressView and drives it
 * from refresh state changes: it plays while the user pulls down or the refresh runs, cancels when
 * a pull is abandoned or the refresh finishes, and resets when the layout returns to idle.
 */
package com.android.interest.syslibs.widget.list.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.android.interest.syslibs.R;
import com.android.interest.syslibs.custom.dialog.ProgressView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

/**
 * 容器头部（下拉和刷新状态显示）
 */
public class YNHeader extends EmptyHeader {
    private final ProgressView mProgressView;
    public YNHeader(Context context) {
        this(context, null);
    }

    public YNHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YNHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Turning off both kinds of clipping lets children draw beyond this view's bounds and into
        // its padding.
        setClipChildren(false);
        setClipToPadding(false);

        mProgressView = new ProgressView(context);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                getResources().getDimensionPixelOffset(R.dimen.qb_px_54),
                getResources().getDimensionPixelOffset(R.dimen.qb_px_54));
        // Equal top and bottom margins keep the square indicator vertically centered with the same
        // space above and below.
        params.topMargin = params.bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.qb_px_40);
        params.gravity = Gravity.CENTER;
        mProgressView.setLayoutParams(params);
        addView(mProgressView);

    }


    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // States not listed, such as release-to-refresh, match no case, so the indicator keeps
        // whatever it was doing.
        switch (newState) {
            case None:
                mProgressView.reset();
                break;
            case PullDownToRefresh:
                mProgressView.play();
                break;
            case Refreshing:
                mProgressView.play();
                break;
            case PullDownCanceled:
                mProgressView.cancel();
                break;
            case RefreshFinish:
                mProgressView.cancel();
                break;
        }
    }

}
