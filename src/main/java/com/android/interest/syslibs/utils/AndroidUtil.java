/*
 * Small wrappers over resources, package info and process info. The methods without a Context read
 * the application instance from BaseApplication, so that instance must exist first.
 */
package com.android.interest.syslibs.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.core.content.ContextCompat;

import com.android.interest.syslibs.base.BaseApplication;

/**
 * Static Android helpers; the ones without a Context use the application's.
 */
public class AndroidUtil {

    public static int getDimen(@DimenRes int id) {
        return getDimen(BaseApplication.getInstance(), id);
    }

    public static int getDimen(Context context, @DimenRes int id) {
        // Rounds the dimension to whole pixels; a nonzero size gives at least 1.
        return context.getResources().getDimensionPixelSize(id);
    }

    public static int getColor(String color) {
        // Accepts forms such as #RRGGBB or #AARRGGBB and throws IllegalArgumentException for text
        // it can't parse.
        return Color.parseColor(color);
    }

    public static int getColor(@ColorRes int id) {
        return ContextCompat.getColor(BaseApplication.getInstance(), id);
    }

    public static Typeface getTextTypeFace(Context context) {
        // The context is not read; every caller gets the default bold typeface.
        return Typeface.DEFAULT_BOLD;
    }

    public static int getScreenHeight() {
        return BaseApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * True while the activity can still show windows: not null, finishing or destroyed.
     */
    public static boolean isActivityEnable(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // An empty string when the package can't be looked up.
        return info == null ? "" : info.versionName;
    }

    public static long getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        if (info == null) return 0;
        // From P on, the long code also carries versionCodeMajor in its upper 32 bits; before P,
        // the int versionCode is widened.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 ask for the basic record only. A missing package gives null instead of an
            // exception.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getCurProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From P on, the platform reports the name directly, without a system service.
            return android.app.Application.getProcessName();
        }
        // Before P, scans the running processes for this pid. The result is null if none matches
        // or the list can't be read.
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        return null;
    }
}
