/*
 * setDarkMode and setDark make the same setMode call as setLightMode, differing only in the
 * light-icon flag. getNavigationBarHeight reads the system's own dimension.
 */
package com.android.interest.syslibs.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status and navigation bar styling. The layout draws under a transparent status bar; light mode
 * gives dark bar icons for light screens, dark mode light icons.
 */
public class StatusBarUtil {

    public static int getNavigationBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        // The dimension is looked up by name in the android package; the result is 0 when the
        // system has none.
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void setLightMode(Activity activity) {
        setMode(activity, true);
    }

    public static void setDarkMode(Activity activity) {
        setMode(activity, false);
    }

    public static void setDark(Activity activity) {
        setMode(activity, false);
    }

    private static void setMode(Activity activity, boolean lightBar) {
        Window window = activity.getWindow();
        // The translucent flag would override the colour set below, and
        // DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to apply.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (lightBar) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        // This replaces all system UI flags, so any set earlier, such as hidden navigation, are
        // cleared.
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
