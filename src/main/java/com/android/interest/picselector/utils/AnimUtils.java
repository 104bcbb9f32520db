/*
 * Scales a view on both axes from 0.9 to 1 over 200 ms, and can report the end through
 * AnimEndBack.
 */
package com.android.interest.picselector.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Tap feedback: the view shrinks a little and grows back to its size.
 */
public class AnimUtils {

    private static final long DURATION = 200;

    public interface AnimEndBack {
        void onAnimEnd();
    }

    public static void smallToBigAnim(View view) {
        smallToBigAnim(view, null);
    }

    /**
     * endBack, when given, is called once the view is back at full size.
     */
    public static void smallToBigAnim(View view, AnimEndBack endBack) {
        AnimatorSet set = new AnimatorSet();
        // Both scales jump to 0.9 at the start and rise together, so the view ends at exactly 1
        // whatever scale it had before.
        set.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, 0.9f, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.9f, 1f));
        set.setDuration(DURATION);
        if (endBack != null) {
            // onAnimationEnd also runs after a cancel, so endBack fires then too.
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    endBack.onAnimEnd();
                }
            });
        }
        set.start();
    }
}
