package com.android.interest.ucrop.util;

/**
 * t: current time
 * b: beginning value
 * c: change in value
 * d: duration
 */
public final class CubicEasing {

    /**
     * Each curve gives b at t = 0 and b + c at t = d; a d of zero makes the result non-finite.
     */
    public static float easeOut(float t, float b, float c, float d) {
        return c * ((t = t / d - 1) * t * t + 1) + b;
    }

    public static float easeIn(float t, float b, float c, float d) {
        return c * (t /= d) * t * t + b;
    }

    public static float easeInOut(float t, float b, float c, float d) {
        if ((t /= d / 2) < 1) return c / 2 * t * t * t + b;
        return c / 2 * ((t -= 2) * t * t + 2) + b;
    }

}
