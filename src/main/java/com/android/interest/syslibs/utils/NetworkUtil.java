/*
 * Reads the active network from ConnectivityManager and maps it to a short label: wifi, mobile, or
 * the framework's type name for anything else.
 */
package com.android.interest.syslibs.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Names the current connection for the "network" header; "network disconnect" when offline.
 */
public class NetworkUtil {

    public static String getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A missing service, no active network, or a network not yet connected all count as
        // offline.
        if (info == null || !info.isConnected()) {
            return "network disconnect";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? "mobile" : info.getTypeName();
    }
}
