/*
 * Retrofit service interface whose proxy, built by HttpFactory.httpApi(), turns each call into one
 * HTTP request to the full address passed through @Url, with headers taken from the given map.
 * Every method returns the raw ResponseBody wrapped in a Flowable or, for the httpSingleGet
 * overloads, a Single, so decoding is left to whoever subscribes. Overloads differ only in how
 * parameters travel: @QueryMap appends them to the URL, @FieldMap form-encodes them, and @Body
 * sends a prepared RequestBody whose own media type sets the content type.
 */
package com.android.interest.syslibs.http.api;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * 网络请求接口
 */
public interface HttpApi{
    @GET
    Flowable<ResponseBody> httpGet(@HeaderMap Map<String, String> headers, @Url String url);

    @GET
    Single<ResponseBody> httpSingleGet(@HeaderMap Map<String, String> headers, @Url String url);

    @GET
    Flowable<ResponseBody> httpGet(@HeaderMap Map<String, String> headers, @Url String url, @QueryMap Map<String, Object> map);

    @GET
    Single<ResponseBody> httpSingleGet(@HeaderMap Map<String, String> headers, @Url String url, @QueryMap Map<String, Object> map);

    @POST
    Flowable<ResponseBody> httpPost(@HeaderMap Map<String, String> headers, @Url String url);

    @POST
    Flowable<ResponseBody> httpPost(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody body);

    /**
     * Declared like the body-taking httpPost; sending JSON depends on the caller building the
     * RequestBody with a JSON media type.
     */
    @POST
    Flowable<ResponseBody> httpPostJson(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody body);

    @FormUrlEncoded
    @POST
    Flowable<ResponseBody> httpPost(@HeaderMap Map<String, String> headers, @Url String url, @FieldMap Map<String, Object> map);

    @PATCH
    Flowable<ResponseBody> httpPatch(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody body);

    @PUT
    Flowable<ResponseBody> httpNormalPut(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody body);

    /**
     * Declared identically to httpNormalPut; the two differ only by name.
     */
    @PUT
    Flowable<ResponseBody> httpPutAWS(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody body);

    @PUT
    Flowable<ResponseBody> httpPut(@HeaderMap Map<String, String> headers, @Url String url, @QueryMap Map<String, Object> map);

    /**
     * Takes its three headers as separate arguments instead of a header map, so only these headers
     * are set by the interface.
     */
    @PUT
    Flowable<ResponseBody> httpPut(@Header("Content-MD5") String md5, @Header("Content-Disposition") String fileName,
                                   @Header("Cache-Control") String cache, @Url String url, @Body RequestBody body);

    @DELETE
    Flowable<ResponseBody> httpDelete(@HeaderMap Map<String, String> headers, @Url String url);

    @DELETE
    Flowable<ResponseBody> httpDelete(@HeaderMap Map<String, String> headers, @Url String url, @QueryMap Map<String, Object> map);

    @HTTP(method = "DELETE", hasBody = true)
    Flowable<ResponseBody> httpDelete(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody body);

}
