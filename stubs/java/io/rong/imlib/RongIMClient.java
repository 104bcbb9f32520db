/*
 * Stand-in for the IM SDK's client (io.rong.imlib). The navigation server address names the IM
 * service this client talks to.
 */
package io.rong.imlib;

public class RongIMClient {
    private static String naviServer;
    private static String fileServer;

    public static void setServerInfo(String naviServer, String fileServer) {
        RongIMClient.naviServer = naviServer;
        RongIMClient.fileServer = fileServer;
    }

    public static String getNaviServer() {
        return naviServer;
    }
}
