/*
 * Each setup call installs a touch listener that tracks the finger along one axis. When the list
 * can't scroll further in the drag direction, the listener moves the list by translation instead
 * and reports the offset to an optional callback. On release the translation animates back to 0.
 */
package com.android.interest.syslibs.helper.overscroll;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Elastic edges for lists: dragging a list past its end moves it by part of the drag, and it
 * springs back when let go.
 */
public class OverScrollDecoratorHelper {

    public static final int ORIENTATION_VERTICAL = 0;
    public static final int ORIENTATION_HORIZONTAL = 1;

    /** The list follows this share of the finger past its edge. */
    private static final float DRAG_RATIO = 0.5f;
    private static final long BOUNCE_BACK_MS = 250;

    /**
     * Both edges, along the given orientation.
     */
    public static void setUpOverScroll(RecyclerView recyclerView, int orientation) {
        // Turning off the platform edge effect leaves the translation as the only over-scroll
        // feedback.
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // A view holds only one touch listener, so this replaces any set before.
        recyclerView.setOnTouchListener(new OverScrollTouch(orientation == ORIENTATION_HORIZONTAL, true, null));
    }

    /**
     * A vertical list inside a pull-to-refresh layout: only its bottom edge is elastic, the top is
     * left to the refresh layout. callback may be null.
     */
    public static void setUpRefresh(RecyclerView recyclerView, IOverScrollCallback callback) {
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setOnTouchListener(new OverScrollTouch(false, false, callback));
    }

    private static class OverScrollTouch implements View.OnTouchListener {
        private final boolean horizontal;
        private final boolean startEdge;
        private final IOverScrollCallback callback;
        /**
         * The finger position on the tracked axis at the previous event, used for the move delta.
         */
        private float last;
        /**
         * The translation in pixels currently applied; 0 means the list is at rest.
         */
        private float offset;
        private boolean tracking;

        OverScrollTouch(boolean horizontal, boolean startEdge, IOverScrollCallback callback) {
            this.horizontal = horizontal;
            this.startEdge = startEdge;
            this.callback = callback;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float pos = horizontal ? event.getX() : event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    last = pos;
                    tracking = true;
                    // Returning false on down leaves the list free to start its own scroll or
                    // click.
                    return false;
                case MotionEvent.ACTION_MOVE:
                    // A move without a preceding down starts tracking here, so its first delta is
                    // 0.
                    if (!tracking) {
                        last = pos;
                        tracking = true;
                    }
                    float delta = pos - last;
                    last = pos;
                    // canScroll with -1 asks about the start direction and 1 about the end; false
                    // means that edge is reached.
                    boolean atStart = !(horizontal ? v.canScrollHorizontally(-1) : v.canScrollVertically(-1));
                    boolean atEnd = !(horizontal ? v.canScrollHorizontally(1) : v.canScrollVertically(1));
                    // A drag past the edge, or one back toward it while the list is still moved.
                    boolean over = offset != 0 || (startEdge && atStart && delta > 0) || (atEnd && delta < 0);
                    if (!over) {
                        return false;
                    }
                    // Example: at the top, a 40-pixel pull down from offset 0 gives 20.
                    float next = offset + delta * DRAG_RATIO;
                    // The list never crosses back over its resting place while dragged.
                    if ((offset > 0 && next < 0) || (offset < 0 && next > 0)) {
                        next = 0;
                    }
                    moveTo(v, next);
                    // Consuming the move keeps the list from scrolling while it is translated.
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    tracking = false;
                    if (offset != 0) {
                        (horizontal ? v.animate().translationX(0) : v.animate().translationY(0))
                                .setDuration(BOUNCE_BACK_MS).start();
                        // offset resets at once while the animation is still running, and the
                        // callback hears 0 right away.
                        offset = 0;
                        if (callback != null) {
                            callback.onOverScroll(0);
                        }
                        return true;
                    }
                    // With no offset the up passes through, so the list handles its own fling.
                    return false;
                default:
                    return false;
            }
        }

        private void moveTo(View v, float next) {
            // Every applied move goes through here, so the translation and the callback always
            // agree.
            offset = next;
            if (horizontal) {
                v.setTranslationX(offset);
            } else {
                v.setTranslationY(offset);
            }
            if (callback != null) {
                callback.onOverScroll(offset);
            }
        }
    }
}
