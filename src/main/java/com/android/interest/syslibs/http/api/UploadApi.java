/*
 * Retrofit service for multipart POST uploads to a path relative to the base URL. It takes
 * caller-supplied headers and any number of file parts, and returns the raw body as a Flowable.
 */
package com.android.interest.syslibs.http.api;

import io.reactivex.rxjava3.core.Flowable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface UploadApi {
    @Multipart
    @POST("{path}")
    Flowable<ResponseBody> upload(@HeaderMap Map<String, String> headers, @Path("path") String path, @Part okhttp3.MultipartBody.Part... file);

    /**
     * Declared identically to upload, so both send the same request shape.
     */
    @Multipart
    @POST("{path}")
    Flowable<ResponseBody> uploadUrl(@HeaderMap Map<String, String> headers, @Path("path") String path, @Part okhttp3.MultipartBody.Part... file);
}
