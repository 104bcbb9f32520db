/*
 * OkHttp interceptor that, in debug builds, writes a text record of each exchange: time, URL,
 * headers, method and form fields before the call, then elapsed time and the response body after
 * it. The record is handed to FileRunnable on a background thread, which logs it only while
 * HttpKit's save-log setting is on, splitting the response text into pieces. In other builds both
 * strings stay empty, yet the runnable is still posted.
 */
package com.android.interest.syslibs.http.api;

import com.android.interest.syslibs.BuildConfig;
import com.android.interest.syslibs.http.HttpKit;
import com.android.interest.syslibs.utils.ThreadUtils;
import com.facebook.stetho.common.LogUtil;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class HttpLogInterceptor implements Interceptor {

    private final static String LOG_KEY = "****************L*O*G*L*I*N*E****************";
    /**
     * Largest number of response bytes pulled into memory for the log.
     */
    private final static long MAX_SIZE = 3145728L;

    @Override
    public Response intercept(Chain chain) throws IOException {
        StringBuilder builderReq = new StringBuilder();
        StringBuilder builderResp = new StringBuilder();
        Request request = chain.request();
        if (BuildConfig.DEBUG) {
            // A new formatter per call, so concurrent requests never share a SimpleDateFormat
            // instance.
            SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss");// 设置日期格式
            builderReq.append("\n").append(LOG_KEY).append(timeFormat.format(new Date()));
            builderReq.append("\nurl****** ").append(request.url());
            builderReq.append("\nheader**** ").append(request.headers());
            builderReq.append("\n***** ").append(request.method());
            if (request.body() != null) {
                StringBuilder oldParam = null;
                // Only FormBody fields are listed, as {name:value,...}; for any other body
                // oldParam stays null and the logged line reads null.
                if (request.body() instanceof FormBody) {
                    FormBody oldFormBody = (FormBody) request.body();
                    for (int i = 0; i < Objects.requireNonNull(oldFormBody).size(); ++i) {
                        if (oldParam == null)
                            oldParam = new StringBuilder("{");
                        else
                            oldParam.append(",");
                        oldParam.append(oldFormBody.name(i)).append(":").append(oldFormBody.value(i));
                    }
                    if (oldParam != null)
                        oldParam.append("}");
                }
                builderReq.append("\n***** ").append(oldParam);
            }else{
                builderReq.append("\n***** ");
            }
        }
        // The measured time covers the rest of the chain up to the response headers, since the
        // body is only buffered after t2 is taken.
        long t1 = System.nanoTime();
        Response response = chain.proceed(request);
        if (BuildConfig.DEBUG) {
            long t2 = System.nanoTime();
            long cost = TimeUnit.NANOSECONDS.toMillis(t2 - t1);
            builderReq.append("\n***** ").append(cost).append("ms\n");
            ResponseBody responseBody = response.body();
            // A response without a body returns here, so no log runnable is posted for it.
            if (responseBody == null)
                return response;
            BufferedSource source = responseBody.source();
            // This buffers the body in memory up to MAX_SIZE; the rest stays in the source.
            source.request(MAX_SIZE);
            okio.Buffer buffer = source.buffer();
            // The copy is read so that the original buffer still holds what was buffered for the
            // caller.
            Buffer cloneBuffer = buffer.clone();
            // The text is decoded as UTF-8 whatever charset the response declares.
            String str = cloneBuffer.readString(StandardCharsets.UTF_8);
            builderResp.append("").append(str).append("\n");
        }
        // Posted even when the strings are empty; the runnable decides whether anything is
        // written.
        ThreadUtils.runOnSubThread(new FileRunnable(builderReq.toString(), builderResp.toString()));
        return response;
    }

    private static class FileRunnable implements Runnable {

        private final String buffer;
        private final String result;

        private FileRunnable(String buffer, String result) {
            this.buffer = buffer;
            this.result = result;
        }

        @Override
        public void run() {
            // The save-log setting is checked when the runnable runs, not when the request was
            // made.
            if (HttpKit.getInstance().isSaveLog()) {
                // The request record goes out in a single call; only the response text is split by
                // dOut.
                LogUtil.d("HttpRequest",buffer);
                dOut("HttpRequest",result);
            }
        }

        private void dOut(String tag, String msg) {
            final int log_len = 2001;//一次能输出这么多
            // Each piece is log_len minus the tag length; with tag HttpRequest (11 characters)
            // that is 1990, so a 4000-character body prints as 1990, 1990 and 20 characters.
            int max_short_msg = log_len - tag.length();
            while (msg.length() > max_short_msg) {
                LogUtil.d(tag,(msg.substring(0,max_short_msg)));
                msg = msg.substring(max_short_msg);
            }
            LogUtil.d(tag,(msg));
        }
    }
}
