/*
 * Static facade that turns each kind of call into one call on HttpRequestS or HttpFactory. The
 * varargs overloads first build a parameter map with HttpRequestS.changeToMap and then use the map
 * overloads. GET and POST share HttpRequestS.request with a false or true flag, while the body,
 * PUT, DELETE, JSON and single-subscriber calls each go to their own HttpRequestS method. Every
 * upload variant reduces its input to a list of file path strings, or to a byte array, before
 * handing it to HttpFactory together with the subscriber.
 */
package com.android.interest.syslibs.http;

import com.android.interest.syslibs.http.api.FileSubscriber;
import com.android.interest.syslibs.http.api.HttpFactory;
import com.android.interest.syslibs.http.api.HttpSingleSubscriber;
import com.android.interest.syslibs.http.api.HttpSubscriber;
import com.android.interest.syslibs.utils.image.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HttpRequest {


    public static void get(String api, HttpSubscriber subscriber, Object... objs) {
        get(api, subscriber, HttpRequestS.changeToMap(objs));
    }

    /**
     * Named singleGet, but forwards to getSingle, the map overload that ends in
     * HttpRequestS.requestSingle with an HttpSingleSubscriber.
     */
    public static void singleGet(String api, HttpSingleSubscriber subscriber, Object... objs) {
        getSingle(api, subscriber, HttpRequestS.changeToMap(objs));
    }

    public static void post(String api, HttpSubscriber subscriber, Object... objs) {
        post(api, subscriber, HttpRequestS.changeToMap(objs));
    }


    public static void get(String api, HttpSubscriber subscriber, Map<String, Object> params) {

        HttpRequestS.request(false, api, subscriber, params);
    }

    public static void getSingle(String api, HttpSingleSubscriber subscriber, Map<String, Object> params) {

        HttpRequestS.requestSingle(api, subscriber, params);
    }

    public static void post(String api, HttpSubscriber subscriber, Map<String, Object> params) {
        HttpRequestS.request(true, api, subscriber, params);
    }

    /**
     * The file goes to HttpRequestS.putRequestVideo alongside the params map; putBody below does
     * the same through putRequest.
     */
    public static void putBodyVideo(String api, HttpSubscriber subscriber, Map<String, Object> params, File mfile) {
        HttpRequestS.putRequestVideo(api, subscriber, params, mfile);
    }

    public static void postBody(String api, HttpSubscriber subscriber, Map<String, Object> params) {
        HttpRequestS.requestBody(api, subscriber, params);
    }

    public static void postBodyVideo(String api, HttpSubscriber subscriber, String params) {
        HttpRequestS.requestBodyVideo(api, subscriber, params);
    }

    public static void putBody(String api, HttpSubscriber subscriber, Map<String, Object> params, File mfile) {
        HttpRequestS.putRequest(api, subscriber, params, mfile);
    }


    /**
     * putNormalBody (string params) and putNormalRequest (map params) both call
     * HttpRequestS.putNormalRequest, and differ only in the overload they pick.
     */
    public static void putNormalBody(String api, HttpSubscriber subscriber, String params) {
        HttpRequestS.putNormalRequest(api, subscriber, params);
    }

    public static void putNormalRequest(String api, HttpSubscriber subscriber,Map<String, Object> params) {
        HttpRequestS.putNormalRequest(api, subscriber, params);
    }

    /**
     * Three delete overloads, taking no params, a map or a raw string, each passed to the matching
     * HttpRequestS.deleteRequest overload.
     */
    public static void delete(String api, HttpSubscriber subscriber) {
        HttpRequestS.deleteRequest(api, subscriber);
    }

    public static void delete(String api, HttpSubscriber subscriber, Map<String, Object> params) {
        HttpRequestS.deleteRequest(api, subscriber, params);
    }

    public static void delete(String api, HttpSubscriber subscriber, String params) {
        HttpRequestS.deleteRequest(api, subscriber, params);
    }

    /**
     * The JSON string is passed through unchanged; postByJson and patchByJson differ only in the
     * HttpRequestS method they call.
     */
    public static void postByJson(String api, HttpSubscriber subscriber, String json) {
        HttpRequestS.requestJsonPost(api, subscriber, json);
    }

    public static void patchByJson(String api, HttpSubscriber subscriber, String json) {
        HttpRequestS.requestJsonPatch(api, subscriber, json);
    }

    /**
     * Wraps the item's path in a one-element list and reuses the list upload, so every single-file
     * upload ends in HttpFactory.upload.
     */
    public static void upload(ImageItem item, HttpSubscriber subscriber) {
        List<String> paths = new ArrayList<String>();
        paths.add(item.path);
        upload(paths, subscriber);
    }


    /**
     * No check on filePath: a null or empty string is still added and sent as the only entry.
     */
    public static void upload(String filePath, HttpSubscriber subscriber) {
        List<String> paths = new ArrayList<String>();
            paths.add(filePath);
            upload(paths, subscriber);
    }

    /**
     * A null or empty list makes no call at all, so this method never reaches the subscriber;
     * otherwise each item's path is collected in list order.
     */
    public static void uploadItems(List<ImageItem> items, HttpSubscriber subscriber) {
        if (items != null && items.size() > 0) {
            List<String> paths = new ArrayList<String>();
            for (ImageItem item : items) {
                paths.add(item.path);
            }
            upload(paths, subscriber);
        }
    }


    @SuppressWarnings("unchecked")
    public static void upload(List<String> filePath, HttpSubscriber subscriber) {
        HttpFactory.upload(filePath, subscriber);
    }

    /**
     * Takes the same path list as upload, but with a FileSubscriber, and routes it to
     * HttpFactory.uploadWithProgress.
     */
    @SuppressWarnings("unchecked")
    public static void uploadWithProgress(List<String> filePath, FileSubscriber subscriber) {
        HttpFactory.uploadWithProgress(filePath, subscriber);
    }

    /**
     * Sends raw bytes through a separate HttpFactory.upload overload and builds no path list.
     */
    public static void uploadBuffer(byte[] fileBuffer, HttpSubscriber subscriber) {
        HttpFactory.upload(fileBuffer, subscriber);
    }

    @SuppressWarnings("unchecked")
    public static void uploadUrl(boolean server, String package_name, HttpSubscriber subscriber, List<ImageItem> list,
                                 Map<String, Object> params) {

        // Unlike uploadItems, a null or empty list still makes the call, with an empty path list.
        List<String> paths = new ArrayList<String>();
        if (list != null && list.size() > 0) {
            for (ImageItem item : list) {
                paths.add(item.path);
            }
        }
        HttpFactory.uploadUrl(server, package_name, subscriber, paths, params);
    }


    @SuppressWarnings("unchecked")
    public static void uploadUrl(boolean server, String package_name, HttpSubscriber subscriber, List<ImageItem> list,
                                 Object... objs) {

        // Same rule as the Map overload: a null or empty list becomes an empty path list and the
        // call still goes out.
        List<String> paths = new ArrayList<String>();
        if (list != null && list.size() > 0) {
            for (ImageItem item : list) {
                paths.add(item.path);
            }
        }
        HttpFactory.uploadUrl(server, package_name, subscriber, paths, objs);
    }

    /**
     * Builds a one-element list from path and passes false as the server flag, with host in the
     * package_name position. For example, host "h" and path "p" give uploadUrl(false, "h",
     * subscriber, ["p"], objs).
     */
    @SuppressWarnings("unchecked")
    public static void uploadUrl(String host, HttpSubscriber subscriber, String path, Object... objs) {
        List<String> list = new ArrayList<String>();
            list.add(path);
        HttpFactory.uploadUrl(false, host, subscriber, list, objs);
    }
}
