/*
 * Stand-in for the IM kit's entry point (io.rong.imkit).
 */
package io.rong.imkit;

import android.app.Application;

public class RongIM {
    private static final RongIM instance = new RongIM();
    private static Application application;
    private static String appKey;

    public static RongIM getInstance() {
        return instance;
    }

    public static void init(Application app, String key, boolean enablePush) {
        application = app;
        appKey = key;
    }

    public static String getAppKey() {
        return appKey;
    }

    public void logout() {
    }
}
