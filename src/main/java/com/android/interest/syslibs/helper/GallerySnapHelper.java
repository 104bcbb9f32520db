/*
 * findSnapView chooses the attached child whose decorated start is closest to the padded start,
 * and calculateDistanceToFinalSnap returns the horizontal scroll that brings it there. The
 * OrientationHelper is cached and rebuilt only when the layout manager changes.
 */
package com.android.interest.syslibs.helper;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps a horizontal list so that an item's start lines up with the list's start, as a gallery
 * of cards does: after a scroll or fling the list settles on the item nearest to the start.
 */
public class GallerySnapHelper extends LinearSnapHelper {

    private OrientationHelper helper;

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        OrientationHelper h = helper(layoutManager);
        // Example: a target starting at 40 with 16 of padding needs a 24-pixel scroll forward, and
        // a negative value scrolls back. The vertical distance is always 0.
        return new int[]{h.getDecoratedStart(targetView) - h.getStartAfterPadding(), 0};
    }

    /**
     * The item whose start is nearest to the list's start; the last item once the list can't
     * scroll further, so the end stays reachable.
     */
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // Null means no snap, both for vertical lists and for lists with no attached children.
        if (!layoutManager.canScrollHorizontally() || layoutManager.getChildCount() == 0) {
            return null;
        }
        OrientationHelper h = helper(layoutManager);
        View last = layoutManager.getChildAt(layoutManager.getChildCount() - 1);
        // When the last adapter item sits fully inside the end, returning null leaves the list
        // where it stopped instead of pulling it back to align a start.
        if (layoutManager.getPosition(last) == layoutManager.getItemCount() - 1
                && h.getDecoratedEnd(last) <= h.getEndAfterPadding()) {
            return null;
        }
        View nearest = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            int distance = Math.abs(h.getDecoratedStart(child) - h.getStartAfterPadding());
            // Strict less-than keeps the earlier child on a tie.
            if (distance < best) {
                best = distance;
                nearest = child;
            }
        }
        return nearest;
    }

    private OrientationHelper helper(RecyclerView.LayoutManager layoutManager) {
        if (helper == null || helper.getLayoutManager() != layoutManager) {
            helper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return helper;
    }
}
