/*
 * Writes error-level entries only.
 */
package com.android.interest.syslibs.utils;

import android.util.Log;

/**
 * The library's log: messages go to logcat under the given tag.
 */
public class LogUtil {

    public static void e(String tag, String msg) {
        // String.valueOf turns a null message into "null", which Log.e would reject.
        Log.e(tag, String.valueOf(msg));
    }
}
