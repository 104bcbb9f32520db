/*
 * Keeps the text from construction and shows it once per show() call.
 */
package com.android.interest.syslibs.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * A short toast for one message. Callers pass a type (1 success, 2 error) that doesn't change how
 * it shows.
 */
public class ToastUtils {
    private final Context context;
    private final String text;

    public ToastUtils(Context context, String text, int type) {
        this.context = context;
        this.text = text;
    }

    public void show() {
        // A null context, or null or empty text, shows nothing.
        if (context == null || text == null || text.isEmpty()) {
            return;
        }
        // The application context keeps the toast from holding on to an activity.
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
