/*
 * Each check compares elapsedRealtime, which wall-clock changes don't move, with the time of the
 * previous call, then records the new time. Clicks and messages keep separate clocks.
 */
package com.android.interest.syslibs.utils;

import android.os.SystemClock;

/**
 * Drops repeated clicks and events that come in too quickly after the previous one.
 */
public class ClickUtils {
    private static final long CLICK_INTERVAL = 500;
    private static final long MSG_INTERVAL = 1000;
    private static long lastClickTime;
    private static long lastMsgTime;

    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // The first call is never fast. Calls at 1000, 1300 and 2000 ms give false, true, false,
        // because every call, fast or not, resets the clock.
        boolean fast = lastClickTime != 0 && now - lastClickTime < CLICK_INTERVAL;
        lastClickTime = now;
        return fast;
    }

    public static boolean isFastMsgClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastMsgTime != 0 && now - lastMsgTime < MSG_INTERVAL;
        lastMsgTime = now;
        return fast;
    }
}
