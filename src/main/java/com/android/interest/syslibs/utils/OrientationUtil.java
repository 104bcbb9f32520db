/*
 * Forces portrait orientation, but only while the activity's window has the fullscreen flag set. A
 * window without that flag is left as it is.
 */
package com.android.interest.syslibs.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;

public class OrientationUtil {

    public static void setPortrait(Activity activity) {
        int fullscreenFlag = (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if(fullscreenFlag != WindowManager.LayoutParams.FLAG_FULLSCREEN) return;
        // Requests portrait only when the current request differs, so an activity already set to
        // portrait gets no repeated call.
        if (activity.getRequestedOrientation() !=
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            activity.setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
