package com.android.interest.syslibs.custom;

/**
 * Content view callback
 *
 */
public interface ContentViewCallback {

    /**
     * Animate content view in.
     *
     * @param duration animation duration
     * @param delay    animation delay
     */
    void animateContentIn(int duration, int delay);

    /**
     * Animate content view out.
     *
     * @param duration animation duration
     * @param delay    animation delay
     */
    void animateContentOut(int duration, int delay);
}
