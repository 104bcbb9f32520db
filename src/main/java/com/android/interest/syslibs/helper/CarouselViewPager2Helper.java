/*
 * Auto-scrolls a ViewPager2 one page forward by faking a drag, and pauses while the user touches
 * it. attach must be called first: it stores the pager weakly and, for more than one page,
 * registers a page callback and a touch listener. Each page selection calls play, which clears any
 * pending advance and posts setCurrentItem after 3000 ms. setCurrentItem then runs a 2000 ms
 * animator that drags the pager by one width. Touch down stops everything and touch up or cancel
 * restarts the countdown, while onDestroy removes the callback. With size 1 or less, play and stop
 * do nothing.
 */
package com.android.interest.syslibs.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.lang.ref.WeakReference;

public class CarouselViewPager2Helper {
    /**
     * Held weakly so the helper does not keep the pager alive; every use checks for a cleared
     * reference and returns early.
     */
    private WeakReference<ViewPager2> mViewPager = null;

    private ValueAnimator animator;
    private int size;
    private int previousValue;
    private boolean isTouch = false;
    /**
     * Kept as one instance so removeCallbacks in stop can find the exact runnable that play
     * posted.
     */
    private final Runnable runnable = this::setCurrentItem;

    private final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            play();
        }
    };

    public CarouselViewPager2Helper() {
    }

    public void attach(final ViewPager2 viewPager, int size) {
        mViewPager = new WeakReference<>(viewPager);
        this.size = size;
        if (size <= 1) {
            return;
        }
        // ViewPager2 lays its pages out in a RecyclerView that is its first child; the over-scroll
        // glow is turned off there.
        final RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewPager.registerOnPageChangeCallback(pageChangeCallback);
        // With the limit equal to size, every page stays built offscreen, so the page being
        // dragged in already exists.
        viewPager.setOffscreenPageLimit(size);
        recyclerView.setOnTouchListener(new ViewPagerTouchListener());
    }

    public void play() {
        if (size <= 1) {
            return;
        }
        if (mViewPager == null || mViewPager.get() == null) {
            return;
        }
        // Clearing first means repeated play calls leave at most one pending advance; it also
        // cancels a drag animation that is still running.
        stop();
        if (isTouch) {
            return;
        }
        // 3000 ms is the pause on each page before the next drag starts.
        mViewPager.get().postDelayed(runnable, 3000);
    }

    public void stop() {
        if (size <= 1) {
            return;
        }
        if (mViewPager == null || mViewPager.get() == null) {
            return;
        }
        mViewPager.get().removeCallbacks(runnable);
        if (animator != null) {
            animator.cancel();
        }
    }

    public void onDestroy() {
        stop();
        if (mViewPager == null || mViewPager.get() == null) {
            return;
        }
        mViewPager.get().unregisterOnPageChangeCallback(pageChangeCallback);
        if (animator != null) {
            animator.cancel();
        }
    }

    private void setCurrentItem() {
        if (mViewPager == null || mViewPager.get() == null) {
            return;
        }
        if (animator == null) {
            // Built once and reused: its end value is the pager width at the first advance, so a
            // later width change does not alter the drag distance.
            animator = ValueAnimator.ofInt(0, mViewPager.get().getWidth());
            animator.addUpdateListener(animation -> {
                int currentValue = (int) animation.getAnimatedValue();
                // Only the change since the last frame is dragged: for width 1080, frames at 0,
                // 400 and 1080 drag 400 then 680, adding up to one page.
                float currentPxToDrag = (currentValue - previousValue);
                previousValue = currentValue;
                if (mViewPager == null || mViewPager.get() == null) {
                    return;
                }
                // A negative distance moves the content toward the next page, as a finger swiping
                // left would.
                mViewPager.get().fakeDragBy(-currentPxToDrag);
            });

            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Calling cancel() on a ValueAnimator also reaches onAnimationEnd, so a drag
                    // interrupted by stop() is still ended.
                    if (mViewPager == null || mViewPager.get() == null) {
                        return;
                    }
                    mViewPager.get().endFakeDrag();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    if (mViewPager == null || mViewPager.get() == null) {
                        return;
                    }
                    mViewPager.get().beginFakeDrag();
                }
            });
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(2000);
        }
        // Reset so the first frame's delta is measured from 0; otherwise it would start from the
        // last run's final width and drag backward.
        previousValue = 0;
        animator.start();
    }

    private class ViewPagerTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                isTouch = true;
                stop();
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                isTouch = false;
                play();
            }
            // Returning false lets the RecyclerView still handle the touch, so the user can swipe
            // by hand while auto-scroll is paused.
            return false;
        }
    }
}
