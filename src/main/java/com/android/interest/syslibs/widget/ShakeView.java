/*
 * Image view that rocks by animating its rotation in an endless loop, started and stopped on
 * demand.
 */
package com.android.interest.syslibs.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Title: ShakeView
 * <p>
 * Description:摇摆View
 */
public class ShakeView extends AppCompatImageView {

    public ShakeView(Context context) {
        this(context, null);
    }

    public ShakeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setStartDelay(500);
    }


    /**
     * Sixteen evenly spaced keyframes: the swing with shrinking angles takes the first eight
     * intervals, and the trailing zeros hold the view still for the rest of each one-second cycle.
     */
    private final ObjectAnimator animator = ObjectAnimator.ofFloat(this, "rotation",
            0, 40, 0, -30, 0, 20, 0, -10, 0, 0, 0, 0, 0, 0, 0, 0);

    public boolean isShaking() {
        return animator.isRunning();
    }

    public void startShake() {
        animator.start();
    }

    public void stopShake() {
        if (isShaking()) {
            animator.cancel();
        }
    }
}
