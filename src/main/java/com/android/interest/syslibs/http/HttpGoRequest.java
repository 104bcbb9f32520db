/*
 * Thin static entry point for GET and POST calls: the varargs overloads turn their arguments into
 * a map with HttpRequestS.changeToMap, and the map overloads hand off to HttpRequestS.request,
 * whose first argument is false for GET and true for POST.
 */
package com.android.interest.syslibs.http;

import com.android.interest.syslibs.http.api.HttpSubscriber;

import java.util.Map;

public class HttpGoRequest {


    public static void get(String api, HttpSubscriber subscriber, Object... objs) {
        get(api, subscriber, HttpRequestS.changeToMap(objs));
    }

    public static void post(String api, HttpSubscriber subscriber, Object... objs) {
        post(api, subscriber, HttpRequestS.changeToMap(objs));
    }


    public static void get(String api, HttpSubscriber subscriber, Map<String, Object> params) {

        HttpRequestS.request(false, api, subscriber, params);
    }

    public static void post(String api, HttpSubscriber subscriber, Map<String, Object> params) {
        HttpRequestS.request(true, api, subscriber, params);
    }

}
