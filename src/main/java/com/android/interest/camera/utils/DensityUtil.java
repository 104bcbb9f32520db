/*
 * Scales by display density and rounds: 10dp at density 2.75 is 27.5, and adding 0.5 before the
 * cast gives 28.
 */
package com.android.interest.camera.utils;

import android.content.Context;

/**
 * dp to pixel conversion.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
