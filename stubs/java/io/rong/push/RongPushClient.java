/*
 * Stand-in for the IM SDK's push client (io.rong.push), which can't be had. Push delivery is a
 * device service: this only keeps the configuration the app sets.
 */
package io.rong.push;

import io.rong.push.pushconfig.PushConfig;

public class RongPushClient {
    private static PushConfig pushConfig;

    public static void setPushConfig(PushConfig config) {
        pushConfig = config;
    }
}
