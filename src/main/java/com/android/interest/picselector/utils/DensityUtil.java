/*
 * Looks up the platform's status_bar_height dimen in the system resources, so no Context is
 * needed, and returns 0 when no such id exists.
 */
package com.android.interest.picselector.utils;

import android.content.res.Resources;

/**
 * Screen measures in pixels.
 */
public class DensityUtil {

    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
