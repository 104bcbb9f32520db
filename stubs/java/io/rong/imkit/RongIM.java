/*
 * Stand-in for the IM kit's entry point (io.rong.imkit): sets the client up, logs in and out.
 */
package io.rong.imkit;

import android.app.Application;

import io.rong.imkit.feature.resend.ResendManager;
import io.rong.imlib.RongCoreClient;
import io.rong.imlib.RongIMClient;

public class RongIM {
    private static final RongIM instance = new RongIM();

    public static RongIM getInstance() {
        return instance;
    }

    /** Starts the client afresh under appKey. */
    public static void init(Application app, String appKey, boolean enablePush) {
        // Unlike the kit's init, app and enablePush are ignored here; only the app key reaches the
        // client.
        RongCoreClient.getInstance().switchAppKey(appKey);
    }

    /** Connects with a token of the IM service; once in, messages marked for resending go again. */
    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongCoreClient.getInstance().connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                ResendManager.getInstance().resendMarked();
                callback.onSuccess(userId);
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode errorCode) {
                callback.onError(errorCode);
            }

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus status) {
                callback.onDatabaseOpened(status);
            }
        });
    }

    public void logout() {
        RongCoreClient.getInstance().disconnect();
    }
}
