/*
 * Holds one static KitOptions that the application installs, so library code can reach the top
 * activity, finish activities or count the stack.
 */
package com.android.interest.syslibs.utils;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Global access to the app's activity stack, through the options the application sets.
 */
public class ActivityUtil {
    /**
     * Null until setOptions is called.
     */
    private static KitOptions options;

    public static KitOptions getOptions() {
        return options;
    }

    public static void setOptions(KitOptions kitOptions) {
        options = kitOptions;
    }

    public interface KitOptions {
        Activity getTopActivity();

        void finishAll(Class<? extends AppCompatActivity> exclude);

        boolean isInStack(Class<? extends AppCompatActivity> cls);

        int size();
    }
}
