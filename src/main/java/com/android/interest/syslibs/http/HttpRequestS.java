/*
 * Static helpers that send a request through HttpFactory.httpApi() from a path plus a parameter
 * map, a JSON string or a file, then deliver the response body to an HttpSubscriber or
 * HttpSingleSubscriber on the Android main thread. Most methods run the same steps in order: load
 * Configs.LoginToken from MMKV if it is empty, take the top activity, stop with onNetFailure when
 * the network reads as disconnected, write headers into the HttpKit singleton, join HttpKit's
 * server with the path, and subscribe. Every call that passes HttpKit.getInstance().getHeaders()
 * sends whatever headers that singleton holds at that moment. The two file uploads skip the header
 * step and send to the given path as the full URL, without the server prefix.
 */
package com.android.interest.syslibs.http;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.android.interest.syslibs.custom.Configs;
import com.android.interest.syslibs.http.api.HttpFactory;
import com.android.interest.syslibs.http.api.HttpSingleSubscriber;
import com.android.interest.syslibs.http.api.HttpSubscriber;
import com.android.interest.syslibs.utils.ActivityUtil;
import com.android.interest.syslibs.utils.AndroidUtil;
import com.android.interest.syslibs.utils.MmkvUtilKt;
import com.android.interest.syslibs.utils.NetworkUtil;
import com.android.interest.syslibs.utils.TextViewUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Package-private class with only static members, so callers in the same package use it without an
 * instance.
 */
class HttpRequestS {

    /**
     * Turns a flat key, value, key, value list into a map. For example ("page", 1, "tag", null)
     * gives {page=1}, because null values are dropped. ("a", 1, "b") has odd length 3 and throws
     * IllegalArgumentException. A repeated key keeps its last non-null value, and a key that is
     * not a String fails the cast with ClassCastException.
     */
    static Map<String, Object> changeToMap(Object... params) {
        if (params != null && params.length % 2 != 0)
            throw new IllegalArgumentException("params must be a valid list of key,value pairs");


        Map<String, Object> map = new HashMap<String, Object>();
        // The two i++ inside the body move i by two per pass, so each pass reads one key and its
        // value.
        for (int i = 0; i < params.length; ) {
            String name = (String) params[i++];
            Object value = params[i++];

            if (value != null)
                map.put(name, value);
        }
        return map;
    }

    /**
     * Sends a GET or POST to HttpKit's server plus path. A non-empty map goes to the httpApi
     * overloads that take params. A null or empty map uses the overloads without them, so no empty
     * parameter set is passed. When the network check fails, the subscriber gets only onNetFailure
     * and no call is built.
     */
    static void request(boolean isPost, String path, HttpSubscriber subscriber, Map<String, Object> params) {
        // MMKV is read only while the cached token is empty. Once a token is set, later calls
        // reuse it without touching storage.
        if (TextUtils.isEmpty(Configs.LoginToken)) {
            Configs.LoginToken = MmkvUtilKt.getMkvInstance().decodeString("chat_token", "");
        }
        // The top activity may be null. In that case the network check lets the request through,
        // and the activity-based headers are not written.
        Activity activity = ActivityUtil.getOptions().getTopActivity();
        if (!checkAcAndNetWork(activity, subscriber)) {
            return;
        }

        // Headers are written before getHeaders() is read below, so this request carries a fresh
        // request id and the current token.
        initHttpHead(activity);

        String url = HttpKit.getInstance().getServer() + path;
        Flowable<ResponseBody> flowable;
        if (params != null && !params.isEmpty()) {
            if (isPost)
                flowable = HttpFactory.httpApi().httpPost(HttpKit.getInstance().getHeaders(), url, params);
            else
                flowable = HttpFactory.httpApi().httpGet(HttpKit.getInstance().getHeaders(), url, params);

        } else {
            if (isPost)
                flowable = HttpFactory.httpApi().httpPost(HttpKit.getInstance().getHeaders(), url);
            else
                flowable = HttpFactory.httpApi().httpGet(HttpKit.getInstance().getHeaders(), url);
        }

        // onBackpressureBuffer queues emitted bodies if the subscriber requests slowly. observeOn
        // moves every onNext, onError and onComplete to the main thread, so the subscriber can
        // update views directly.
        flowable.onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber);
    }

    /**
     * Same steps as the other request overload, but the base URL is httpServer instead of
     * HttpKit's server. The two strings are joined as is, with no slash added between them.
     */
    static void request(boolean isPost, String httpServer, String path, HttpSubscriber subscriber, Map<String, Object> params) {
        if (TextUtils.isEmpty(Configs.LoginToken)) {
            Configs.LoginToken = MmkvUtilKt.getMkvInstance().decodeString("chat_token", "");
        }
        Activity activity = ActivityUtil.getOptions().getTopActivity();
        if (!checkAcAndNetWork(activity, subscriber)) {
            return;
        }

        initHttpHead(activity);

        String url = httpServer + path;
        Flowable<ResponseBody> flowable;
        if (params != null && !params.isEmpty()) {
            if (isPost)
                flowable = HttpFactory.httpApi().httpPost(HttpKit.getInstance().getHeaders(), url, params);
            else
                flowable = HttpFactory.httpApi().httpGet(HttpKit.getInstance().getHeaders(), url, params);

        } else {
            if (isPost)
                flowable = HttpFactory.httpApi().httpPost(HttpKit.getInstance().getHeaders(), url);
            else
                flowable = HttpFactory.httpApi().httpGet(HttpKit.getInstance().getHeaders(), url);
        }

        flowable.onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber);
    }

    /**
     * Returns false, after calling onNetFailure, only when NetworkUtil reports "network
     * disconnect" for the application context. With a null activity or context it returns true, so
     * the request goes ahead unchecked.
     */
    private static boolean checkAcAndNetWork(Activity activity, HttpSingleSubscriber subscriber) {
        if (activity != null && activity.getApplicationContext() != null) {
            String curKitNetState = NetworkUtil.getNetworkState(activity.getApplicationContext());
            if (Objects.equals(curKitNetState, "network disconnect")) {
                subscriber.onNetFailure();
                return false;
            }
        }

        return true;
    }

    /**
     * Same rule as the HttpSingleSubscriber overload, for the Flowable-based subscriber type.
     */
    private static boolean checkAcAndNetWork(Activity activity, HttpSubscriber subscriber) {
        if (activity != null && activity.getApplicationContext() != null) {
            String curKitNetState = NetworkUtil.getNetworkState(activity.getApplicationContext());
            if (Objects.equals(curKitNetState, "network disconnect")) {
                subscriber.onNetFailure();
                return false;
            }
        }

        return true;
    }

    /**
     * Writes the header set shared by most request methods into HttpKit. The bearer token comes
     * from TextViewUtil.getMyToken(), not from the Configs.LoginToken that callers load first.
     * Each MMKV value falls back to an empty string when its key is missing, so these headers are
     * written even when nothing is stored.
     */
    private static void initHttpHead(Activity activity) {
        // A new random UUID on every call gives each request its own id.
        HttpKit.getInstance().putHeader("http-x-request-id", UUID.randomUUID().toString());
        HttpKit.getInstance().putHeader("Authorization", "Bearer " + TextViewUtil.getMyToken());
        HttpKit.getInstance().putHeader("adid", MmkvUtilKt.getMkvInstance().decodeString("chat_adjust_adid", ""));
        HttpKit.getInstance().putHeader("os-type", "android");
        HttpKit.getInstance().putHeader("os-version", MmkvUtilKt.getMkvInstance().decodeString("chat_version_name", ""));

        // package-name and the app version headers need an activity for AndroidUtil. With no top
        // activity they are not written in this call.
        if (activity != null) {
            HttpKit.getInstance().putHeader("package-name", TextViewUtil.getPackageName());
            HttpKit.getInstance().putHeader("app-version", AndroidUtil.getAppVersionName(activity));
            HttpKit.getInstance().putHeader("app-versioncode", String.valueOf(AndroidUtil.getAppVersionCode(activity)));
        }
        HttpKit.getInstance().putHeader("device-id", MmkvUtilKt.getMkvInstance().decodeString("chat_te_device_id", ""));
        HttpKit.getInstance().putHeader("manufacturer", android.os.Build.MANUFACTURER);
        HttpKit.getInstance().putHeader("model", Build.MODEL);
        // box-id and app-uid are written only when the Configs value is non-empty. This call
        // writes nothing for them otherwise.
        if(!TextUtils.isEmpty(Configs.SmsDeviceId)){
            HttpKit.getInstance().putHeader("box-id", Configs.SmsDeviceId);
        }
        if(!TextUtils.isEmpty(Configs.App_Uid)){
            HttpKit.getInstance().putHeader("app-uid", Configs.App_Uid);
        }
        HttpKit.getInstance().putHeader("app-id", TextViewUtil.getMyAppId());
    }

    /**
     * GET-only variant that returns a Single instead of a Flowable. Its headers are written inline
     * rather than through initHttpHead. That means it sets no http-x-request-id or app-versioncode
     * header, but it adds distinct-id and gps-adid from MMKV.
     */
    static void requestSingle(String path, HttpSingleSubscriber httpSubscriber, Map<String, Object> params) {
        if (TextUtils.isEmpty(Configs.LoginToken)) {
            Configs.LoginToken = MmkvUtilKt.getMkvInstance().decodeString("chat_token", "");
        }
        Activity activity = ActivityUtil.getOptions().getTopActivity();
        if (!checkAcAndNetWork(activity, httpSubscriber)) {
            return;
        }

        HttpKit.getInstance().putHeader("Authorization", "Bearer " + TextViewUtil.getMyToken());
        HttpKit.getInstance().putHeader("adid", MmkvUtilKt.getMkvInstance().decodeString("chat_adjust_adid", ""));
        HttpKit.getInstance().putHeader("os-type", "android");
        HttpKit.getInstance().putHeader("os-version", MmkvUtilKt.getMkvInstance().decodeString("chat_version_name", ""));
        if (activity != null) {
            HttpKit.getInstance().putHeader("package-name", TextViewUtil.getPackageName());
            HttpKit.getInstance().putHeader("app-version", AndroidUtil.getAppVersionName(activity));
        }
        HttpKit.getInstance().putHeader("device-id", MmkvUtilKt.getMkvInstance().decodeString("chat_te_device_id", ""));
        HttpKit.getInstance().putHeader("manufacturer", android.os.Build.MANUFACTURER);
        HttpKit.getInstance().putHeader("model", Build.MODEL);
        HttpKit.getInstance().putHeader("distinct-id", MmkvUtilKt.getMkvInstance().decodeString("chat_te_distinct_id", ""));
        HttpKit.getInstance().putHeader("gps-adid", MmkvUtilKt.getMkvInstance().decodeString("chat_google_id", ""));
        if(!TextUtils.isEmpty(Configs.SmsDeviceId)){
            HttpKit.getInstance().putHeader("box-id", Configs.SmsDeviceId);
        }
        if(!TextUtils.isEmpty(Configs.App_Uid)){
            HttpKit.getInstance().putHeader("app-uid", Configs.App_Uid);
        }
        HttpKit.getInstance().putHeader("app-id", TextViewUtil.getMyAppId());

        String url = HttpKit.getInstance().getServer()+path;
        Single<ResponseBody> single;
        // As in request, a null or empty map picks the httpSingleGet overload without parameters.
        if (params != null && !params.isEmpty()) {
            single = HttpFactory.httpApi().httpSingleGet(HttpKit.getInstance().getHeaders(), url, params);
        } else {
            single = HttpFactory.httpApi().httpSingleGet(HttpKit.getInstance().getHeaders(), url);
        }

        // This is the one method here that calls subscribeOn(Schedulers.io()), which starts the
        // call off the main thread. The result is still observed on the main thread.
        single.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(httpSubscriber);
    }

    //视频，文本请求
    static void requestBodyVideo(String path, HttpSubscriber subscriber, String params) {
        // Posts a raw JSON string to HttpKit's server plus path. It neither loads the token nor
        // writes headers, so it sends whatever HttpKit already holds. Its network check passes the
        // activity itself rather than the application context.
        Activity activity = ActivityUtil.getOptions().getTopActivity();
        if (activity != null) {
            String curKitNetState = NetworkUtil.getNetworkState(activity);
            if (Objects.equals(curKitNetState, "network disconnect")) {
                subscriber.onNetFailure();
                return;
            }
        }

        String url = HttpKit.getInstance().getServer() + path;
        // The media type has no charset, so OkHttp encodes the string as UTF-8 by default.
        Flowable<ResponseBody> flowable = HttpFactory.httpApi().httpPostJson(HttpKit.getInstance().getHeaders(),
                url, RequestBody.create(MediaType.parse("application/json"), params));

        flowable.onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber);
    }

    //文本请求发送
    static void requestJsonPost(final String path, HttpSubscriber subscriber, String json) {
        // Posts json as the request body after the token, network and header steps, through
        // httpPost rather than httpPostJson.
        if (TextUtils.isEmpty(Configs.LoginToken)) {
            Configs.LoginToken = MmkvUtilKt.getMkvInstance().decodeString("chat_token", "");
        }
        Activity activity = ActivityUtil.getOptions().getTopActivity();
        if (!checkAcAndNetWork(activity, subscriber)) {
            return;
        }

        initHttpHead(activity);

        String url = HttpKit.getInstance().getServer() + path;
        // charset=utf-8 makes OkHttp encode the string as UTF-8 and send that charset in the
        // Content-Type header.
        MediaType container = MediaType.parse("application/json; charset=utf-8");
        Flowable<ResponseBody> flowable = HttpFactory.httpApi().httpPost(HttpKit.getInstance().getHeaders(), url, RequestBody.create(container, json));
        flowable.onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber);
    }

    //文本请求
    static void requestJsonPatch(final String path, HttpSubscriber subscriber, String json) {
        // Same steps as requestJsonPost, but sent as a PATCH through httpPatch.
        if (TextUtils.isEmpty(Configs.LoginToken)) {
            Configs.LoginToken = MmkvUtilKt.getMkvInstance().decodeString("chat_token", "");
        }
        Activity activity = ActivityUtil.getOptions().getTopActivity();
        if (!checkAcAndNetWork(activity, subscriber)) {
            return;
        }

        initHttpHead(activity);

        String url = HttpKit.getInstance().getServer() + path;
        MediaType container = MediaType.parse("application/json; charset=utf-8");
        Flowable<ResponseBody> flowable = HttpFactory.httpApi().httpPatch(HttpKit.getInstance().getHeaders(), url, RequestBody.create(container, json));
        flowable.onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber);
    }

    //视频上传
    static void putRequestVideo(String path, HttpSubscriber subscriber, Map<String, Object> params, File mfile) {
        // Uploads mfile as application/octet-stream with a PUT, using path as the complete URL.
        // params must contain Content-MD5, Content-Disposition and Cache-Control, because each is
        // read with toString() without a null check. These values go to httpPut as separate
        // arguments and are not written to HttpKit's headers.
        Activity activity = ActivityUtil.getOptions().getTopActivity();
        if (!checkAcAndNetWork(activity, subscriber)) {
            return;
        }

        Flowable<ResponseBody> flowable = HttpFactory.httpApi().httpPut(
                params.get("Content-MD5").toString(),
                params.get("Content-Disposition").toString(),
                params.get("Cache-Control").toString(),
                path,
                RequestBody.create(MediaType.parse("application/octet-stream"), mfile));
        flowable.onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber);
    }

    /**
     * Posts a JSON body with a single blob field. The token is not loaded, but headers are
     * refreshed.
     */
    static void requestBody(final String path, HttpSubscriber subscriber, Map<String, Object> params) {
        Activity activity = ActivityUtil.getOptions().getTopActivity();
        if (!checkAcAndNetWork(activity, subscriber)) {
            return;
        }

        initHttpHead(activity);

        String url = HttpKit.getInstance().getServer() + path;
        // The JSON is built by string concatenation, so the value is inserted without quoting or
        // escaping. For example, a blob of "[1,2]" yields {"blob":[1,2]}, and a missing blob
        // yields {"blob":null}.
        Flowable<ResponseBody> flowable = HttpFactory.httpApi().httpPostJson(HttpKit.getInstance().getHeaders(),
                url, RequestBody.create(MediaType.parse("application/json"), "{\"blob\":" + params.get("blob") + "}"));

        flowable.onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber);
    }

    /**
     * DELETE to HttpKit's server plus path with no parameters or body.
     */
    static void deleteRequest(String path, HttpSubscriber subscriber) {
        if (TextUtils.isEmpty(Configs.LoginToken)) {
            Configs.LoginToken = MmkvUtilKt.getMkvInstance().decodeString("chat_token", "");
        }
        Activity activity = ActivityUtil.getOptions().getTopActivity();
        if (!checkAcAndNetWork(activity, subscriber)) {
            return;
        }

        initHttpHead(activity);

        String url = HttpKit.getInstance().getServer() + path;
        Flowable<ResponseBody> flowable = HttpFactory.httpApi().httpDelete(HttpKit.getInstance().getHeaders(), url);
        flowable.onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber);
    }

    /**
     * DELETE that passes the map to the httpDelete overload taking params. Unlike request, there
     * is no empty-map branch, so an empty or null map is handed over as is.
     */
    static void deleteRequest(String path, HttpSubscriber subscriber, Map<String, Object> params) {
        if (TextUtils.isEmpty(Configs.LoginToken)) {
            Configs.LoginToken = MmkvUtilKt.getMkvInstance().decodeString("chat_token", "");
        }
        Activity activity = ActivityUtil.getOptions().getTopActivity();
        if (!checkAcAndNetWork(activity, subscriber)) {
            return;
        }

        initHttpHead(activity);

        String url = HttpKit.getInstance().getServer() + path;
        Flowable<ResponseBody> flowable = HttpFactory.httpApi().httpDelete(HttpKit.getInstance().getHeaders(), url, params);
        flowable.onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber);
    }
    /**
     * DELETE that carries json as a UTF-8 JSON request body.
     */
    static void deleteRequest(String path, HttpSubscriber subscriber, String json){
        if (TextUtils.isEmpty(Configs.LoginToken)) {
            Configs.LoginToken = MmkvUtilKt.getMkvInstance().decodeString("chat_token", "");
        }
        Activity activity = ActivityUtil.getOptions().getTopActivity();
        if (!checkAcAndNetWork(activity, subscriber)) {
            return;
        }

        initHttpHead(activity);

        String url = HttpKit.getInstance().getServer() + path;
        MediaType container = MediaType.parse("application/json; charset=utf-8");
        Flowable<ResponseBody> flowable = HttpFactory.httpApi().httpDelete(HttpKit.getInstance().getHeaders(), url, RequestBody.create(container, json));
        flowable.onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber);
    }


    /**
     * Uploads mfile with a PUT through httpPutAWS, using path as the complete URL. It sends only
     * the five headers built below, not HttpKit's header set. The body type is always image/jpeg,
     * whatever the file holds.
     */
    static void putRequest(String path, HttpSubscriber subscriber, Map<String, Object> params, File mfile) {
        Activity activity = ActivityUtil.getOptions().getTopActivity();
        if (!checkAcAndNetWork(activity, subscriber)) {
            return;
        }

        HashMap<String, String> heads = new HashMap<>();
        // Each missing key becomes an empty string instead of failing. For example, params without
        // Content-Length gives content-length = "", while the other four keys are copied with
        // toString().
        heads.put("content-type", params.get("Content-Type") == null ? "" : params.get("Content-Type").toString());
        heads.put("content-md5", params.get("Content-MD5") == null ? "" : params.get("Content-MD5").toString());
        heads.put("content-disposition", params.get("Content-Disposition") == null ? "" : params.get("Content-Disposition").toString());
        heads.put("cache-control", params.get("Cache-Control") == null ? "" : params.get("Cache-Control").toString());
        heads.put("content-length", params.get("Content-Length")==null?"":params.get("Content-Length").toString());
        Flowable<ResponseBody> flowable = HttpFactory.httpApi()
                .httpPutAWS(heads, path,
                        RequestBody.create(MediaType.parse("image/jpeg"), mfile));
        flowable.onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber);
    }

    /**
     * PUT with json as a UTF-8 body to HttpKit's server plus path, through httpNormalPut, after
     * the usual token, network and header steps.
     */
    static void putNormalRequest(String path, HttpSubscriber subscriber, String json) {
        if (TextUtils.isEmpty(Configs.LoginToken)) {
            Configs.LoginToken = MmkvUtilKt.getMkvInstance().decodeString("chat_token", "");
        }
        Activity activity = ActivityUtil.getOptions().getTopActivity();
        if (!checkAcAndNetWork(activity, subscriber)) {
            return;
        }

        initHttpHead(activity);

        String url = HttpKit.getInstance().getServer() + path;
        MediaType container = MediaType.parse("application/json; charset=utf-8");
        Flowable<ResponseBody> flowable = HttpFactory.httpApi().httpNormalPut(HttpKit.getInstance().getHeaders(), url, RequestBody.create(container, json));
        flowable.onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber);
    }


    /**
     * PUT with a parameter map. Unlike the JSON overload it skips initHttpHead and writes only
     * Authorization, taking the token from the Configs.LoginToken loaded just above rather than
     * from TextViewUtil.getMyToken().
     */
    static void putNormalRequest(String path, HttpSubscriber subscriber, Map<String, Object> params) {
        if (TextUtils.isEmpty(Configs.LoginToken)) {
            Configs.LoginToken = MmkvUtilKt.getMkvInstance().decodeString("chat_token", "");
        }

        Activity activity = ActivityUtil.getOptions().getTopActivity();
        if (!checkAcAndNetWork(activity, subscriber)) {
            return;
        }

        HttpKit.getInstance().putHeader("Authorization", "Bearer " + Configs.LoginToken);

        String url = HttpKit.getInstance().getServer() + path;
        Flowable<ResponseBody> flowable = HttpFactory.httpApi().httpPut(HttpKit.getInstance().getHeaders(), url, params);
        flowable.onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber);
    }
}
