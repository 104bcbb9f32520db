/*
 * On each layout pass it measures how much of the root view the visible window leaves out, and
 * resizes the first child of the content to match.
 */
package com.android.interest.syslibs.compact;

import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * adjustResize doesn't work for full-screen layouts: this shrinks the content view to the visible
 * area whenever the soft keyboard covers part of it.
 */
public class AndroidBug5497Workaround {
    private final View childOfContent;
    private int usableHeightPrevious;
    private final FrameLayout.LayoutParams frameLayoutParams;

    public static void assistActivity(View content) {
        // The caller keeps no reference; the layout listener registered in the constructor keeps
        // the instance alive.
        new AndroidBug5497Workaround(content);
    }

    private AndroidBug5497Workaround(View content) {
        // content has to be a FrameLayout with a child whose params are FrameLayout.LayoutParams,
        // or a cast throws.
        childOfContent = ((FrameLayout) content).getChildAt(0);
        childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
        frameLayoutParams = (FrameLayout.LayoutParams) childOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        childOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom;
        // Acting only on a change stops the requestLayout below from looping on its own layout
        // pass.
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = childOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            if (heightDifference > usableHeightSansKeyboard / 4) {
                // Example: root 2000 and visible bottom 1200 give a difference of 800, which
                // exceeds 500, so the height becomes 1200.
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                frameLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            }
            childOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
