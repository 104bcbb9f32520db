package com.solrolin.customer;

public final class BuildConfig {

    public static final Boolean IS_DEBUG = true;
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String Rong_Cloud_APPKEY = "YOUR_RONG_CLOUD_APP_KEY";
    // The server addresses are settings: a system property points them elsewhere (at this machine
    // for the start command and the tests); the given values are the defaults.
    public static final String Rong_cloud_Nav_Url = System.getProperty("customer.im.nav", "nav.rong-edge.com");
    public static final String APPLICATION_ID = "com.solrolin.explore.customer";
    public static final String BUILD_TYPE = "debug";
    public static final String FLAVOR = "customer";
    public static final int VERSION_CODE = 102;
    public static final String VERSION_NAME = "1.3.6.1";
    public static final String UPLOAD_FORMAT = "map";
    public static final String UPLOAD_PATH = "v1/public/upload";
    public static final String HTTP_SERVER = System.getProperty("customer.http.server", "https://app.example/api/");
    public static final String HTTP_URL_SERVER = "https://app.example/";
}
