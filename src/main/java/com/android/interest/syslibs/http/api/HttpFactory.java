/*
 * Builds two lazily created Retrofit proxies and runs file uploads through them. httpApi() serves
 * general requests to full addresses, while the private uploadApi() is bound to the server address
 * from HttpKit and carries every upload. The upload methods turn local paths or bytes into
 * multipart parts named key plus the file's position in the list, send them, and on the main
 * thread map each returned key back onto the caller's list. uploadWithProgress also shares the
 * static totalSize and totalWritten counters with its progress listener, and clearCache resets
 * them before each such upload and after one completes.
 */
package com.android.interest.syslibs.http.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.custom.Configs;
import com.android.interest.syslibs.http.HttpKit;
import com.android.interest.syslibs.utils.ThreadUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;

import java.io.File;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

/**
 * 生成使用Retrofit接口代理的httpApi
 */
public class HttpFactory {
    private static HttpApi httpApi;//请求类，统一请求走这里
    private static UploadApi uploadApi;//上传文件走这里
    /**
     * Shared by every uploadWithProgress call and reset by clearCache, so overlapping
     * uploadWithProgress calls mix their counts.
     */
    private static long totalSize;
    private static final String MEDIA_TYPE_NAME = "application/otcet-stream";
    /**
     * Latest byte count written per file part during uploadWithProgress, keyed by the part's list
     * index as text; created on the first progress report and set back to null by clearCache.
     */
    private static Map<String,Long> totalWritten;

    /**
     * Builds the client on the first call and returns the same proxy afterwards: system trust
     * store and hostname check, retry on connection failure, 15-second connect, read and write
     * limits, plus HttpLogInterceptor.
     */
    public static synchronized HttpApi httpApi() {
        if (httpApi == null) {
            synchronized (HttpFactory.class) {
                if (httpApi == null) {
                    OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
                    setSSLSocketFactory(httpBuilder);
                    httpBuilder
                            .retryOnConnectionFailure(true)//失败重试
                            .hostnameVerifier(getHostnameVerifier())
                            .readTimeout(15, TimeUnit.SECONDS)    //15秒没响应就取消这个请求
                            .writeTimeout(15, TimeUnit.SECONDS)
                            .connectTimeout(15, TimeUnit.SECONDS);
                    httpBuilder.addInterceptor(new HttpLogInterceptor());
                    if (HttpKit.getInstance().isSaveLog()){
                        httpBuilder.addInterceptor(new HttpLogInterceptor());
                    }
                    OkHttpClient okHttpClient = httpBuilder.build();
                    // Retrofit.Builder.build() fails without a base URL, which is why a value is
                    // set here at all.
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl("https://11")//占位地址，实际请求都使用@Url传入的完整地址
                            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())//返回一个Flowable
                            .client(okHttpClient)
                            .build();
                    // 获取到代理对象代理到HttpApi对象的实例，这是动态代理技术
                    httpApi = retrofit.create(HttpApi.class);
                }
            }
        }
        return httpApi;
    }

    /**
     * Same client settings as httpApi() but without the logging interceptor; the base URL is read
     * from HttpKit only once, so a server change after the first upload does not reach this proxy.
     */
    private static synchronized UploadApi uploadApi() {
        if (uploadApi == null) {
            synchronized (HttpFactory.class) {
                if (uploadApi == null) {
                    OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
                    setSSLSocketFactory(httpBuilder);
                    OkHttpClient okHttpClient = httpBuilder
                            .retryOnConnectionFailure(true)//失败重试
                            .hostnameVerifier(getHostnameVerifier())
                            .readTimeout(15, TimeUnit.SECONDS)    //15秒没响应就取消这个请求
                            .writeTimeout(15, TimeUnit.SECONDS)
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .build();
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(HttpKit.getInstance().getServer())
                            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())//返回一个Flowable
                            .client(okHttpClient)
                            .build();
                    // 获取到代理对象代理到UploadApi对象的实例，这是动态代理技术
                    uploadApi = retrofit.create(UploadApi.class);
                }
            }
        }
        return uploadApi;
    }

    /**
     * 使用系统默认的证书校验
     */
    private static void setSSLSocketFactory(OkHttpClient.Builder builder) {
        // Initialising the factory with a null KeyStore loads the platform's default trusted
        // certificates; the first manager it returns is used both for the SSLContext and for
        // OkHttp's certificate checks.
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            final X509TrustManager trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            builder
                    .sslSocketFactory(sslContext.getSocketFactory(), trustManager);
        } catch (Exception e) {
            // Any failure is rethrown unchecked, so the calling httpApi() or uploadApi() throws
            // and no proxy is stored.
            throw new RuntimeException(e);
        }
    }

    /**
     * Both clients use the platform's default hostname verifier.
     */
    private static HostnameVerifier getHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }

    public static void upload(List<String> files, HttpSubscriber<List<String>> subscriber) {
        if (files != null && files.size() > 0) {
            List<MultipartBody.Part> parts = null;
            List<Integer> indexes = new ArrayList<>();
            for (int i = 0; i < files.size(); i++) {
                String file = files.get(i);
                if (TextUtils.isEmpty(file)){
                    // Validation failures are reported synchronously on the calling thread before
                    // any request exists; network results arrive later on the main thread.
                    subscriber.onFailure(-1, "Upload file cannot be empty");
                    return;
                }
                // Trimming makes an all-blank entry fail as empty and lets a path with surrounding
                // spaces resolve.
                file = file.trim();
                if (TextUtils.isEmpty(file)){
                    subscriber.onFailure(-1, "Upload file cannot be empty");
                    return;
                }
                if (file.startsWith("http"))
                    continue;//原来已经是url了，无需再上传
                String prefix = "file://";
                if (file.startsWith(prefix)) {
                    file = file.substring(prefix.length());
                }
                File file1 = new File(file);
                if (!file1.exists()) {
                    subscriber.onFailure(-1, "Upload file path error");
                    return;
                }
                RequestBody requestBody = RequestBody.create(file1, MediaType.parse(MEDIA_TYPE_NAME));
                if (parts == null) parts = new ArrayList<>();
                // The name uses i, not the count of parts, so skipped URL entries leave gaps such
                // as key0, key2 that still match the positions recorded in indexes.
                parts.add(MultipartBody.Part.createFormData("key" + i, file1.getName(), requestBody));
                indexes.add(i);
            }
            if (parts != null && parts.size() > 0) {
                // The parts are passed to the upload call as an array.
                MultipartBody.Part[] partArray = new MultipartBody.Part[parts.size()];
                for (int i = 0; i < parts.size(); i++) {
                    partArray[i] = parts.get(i);
                }
                Flowable<ResponseBody> flowable = uploadApi().upload(HttpKit.getInstance().getUploadHeaders(), HttpKit.getInstance().getUploadPath(), partArray);
                // onBackpressureBuffer holds emissions the subscriber has not yet requested, and
                // observeOn moves every callback below onto the Android main thread.
                flowable.onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<JSONObject>() {
                    @Override
                    protected void onSuccess(JSONObject result, String msg) {
                        for (int i = 0; i < indexes.size(); i++) {
                            int index = indexes.get(i);
                            String key = "key" + index;
                            // One missing key fails the whole call; entries handled earlier in
                            // this loop have already been replaced in the list.
                            if (!result.containsKey(key)) {
                                subscriber.onFailure(-1, "Upload failed");
                                return;
                            }
                            files.set(index, result.getString(key));
                        }
                        subscriber.onSuccess(files, "Upload successful");
                    }

                    @Override
                    protected void onFailure(int errcode, String message) {
                        subscriber.onFailure(errcode, message);
                    }

                });
            } else {
                // Every entry was already an address, so nothing is sent and the list comes back
                // unchanged.
                subscriber.onSuccess(files, "Upload successful");
            }
            return;
        }
        // A null or empty list fails without a request.
        subscriber.onFailure(-1, "Upload file cannot be empty");
    }

    /**
     * Same flow as upload(List), but each local file is wrapped in a FileRequestBody tagged with
     * its list index, so bytes written can be summed across parts and reported through onLoading.
     */
    public static void uploadWithProgress(List<String> files, FileSubscriber<List<String>> subscriber) {
        if (files != null && files.size() > 0) {
            List<MultipartBody.Part> parts = null;
            List<Integer> indexes = new ArrayList<>();
            // Counters from an earlier uploadWithProgress are cleared first, so totals start at zero.
            clearCache();
            FileRequestBody.ProgressListener progressListener = new FileRequestBody.ProgressListener() {
                @Override
                public void onProgress(long written, long total, final String tag) {
                    // Stores the newest count for this part and re-sums all parts; for example tag
                    // 0 at 300 bytes and tag 1 at 200 gives 500 against totalSize. The map is
                    // recreated here because clearCache sets it to null.
                    if (totalWritten == null) totalWritten = new HashMap<>();
                    totalWritten.put(tag,written);
                    long progress = 0;
                    for (String s : totalWritten.keySet()) {
                        progress += totalWritten.get(s);
                    }
                    final long finalProgress = progress;
                    // onLoading is posted to the UI thread, and totalSize is read when the
                    // runnable runs, not when the progress was measured.
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            subscriber.onLoading(totalSize, finalProgress);
                        }
                    });
                }

            };
            for (int i = 0; i < files.size(); i++) {
                String file = files.get(i);
                if (TextUtils.isEmpty(file)){
                    subscriber.onFailure(-1, "Upload file cannot be empty");
                    return;
                }
                file = file.trim();
                if (TextUtils.isEmpty(file)){
                    subscriber.onFailure(-1, "Upload file cannot be empty");
                    return;
                }
                if (file.startsWith("http"))
                    continue;//原来已经是url了，无需再上传
                String prefix = "file://";
                if (file.startsWith(prefix)) {
                    file = file.substring(prefix.length());
                }
                File file1 = new File(file);
                if (!file1.exists()) {
                    subscriber.onFailure(-1, "Upload file path error");
                    return;
                }
                // The tag is the list index as text, the same key the listener uses in
                // totalWritten.
                FileRequestBody requestBody = new FileRequestBody(file1,progressListener,i+"");
                // totalSize counts only files actually sent; entries skipped as addresses add
                // nothing.
                totalSize += file1.length();
                if (parts == null) parts = new ArrayList<>();
                parts.add(MultipartBody.Part.createFormData("key" + i, file1.getName(), requestBody));
                indexes.add(i);
            }
            if (parts != null && parts.size() > 0) {
                MultipartBody.Part[] partArray = new MultipartBody.Part[parts.size()];
                for (int i = 0; i < parts.size(); i++) {
                    partArray[i] = parts.get(i);
                }
                Flowable<ResponseBody> flowable = uploadApi().upload(HttpKit.getInstance().getUploadHeaders(), HttpKit.getInstance().getUploadPath(), partArray);
                flowable.onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<JSONObject>() {
                    @Override
                    protected void onSuccess(JSONObject result, String msg) {
                        for (int i = 0; i < indexes.size(); i++) {
                            int index = indexes.get(i);
                            String key = "key" + index;
                            if (!result.containsKey(key)) {
                                subscriber.onFailure(-1, "Upload failed");
                                return;
                            }
                            files.set(index, result.getString(key));
                        }
                        subscriber.onSuccess(files, "Upload successful");
                    }

                    @Override
                    protected void onFailure(int errcode, String message) {
                        subscriber.onFailure(errcode, message);
                    }

                    @Override
                    public void onComplete() {
                        // An error ends the stream without onComplete, so the counters then stay
                        // until the next uploadWithProgress clears them.
                        super.onComplete();
                        HttpFactory.clearCache();
                    }
                });
            } else {
                // With no local files there is no request and onLoading is never called.
                subscriber.onSuccess(files, "Upload successful");
            }
            return;
        }
        subscriber.onFailure(-1, "Upload file cannot be empty");
    }

    /**
     * Drops the per-part counts and zeroes totalSize.
     */
    private static void clearCache(){
        if (totalWritten != null) {
            totalWritten.clear();
            totalWritten = null;
        }
        totalSize = 0;
    }

    /**
     * Turns alternating key, value arguments into a map and delegates to the map overload. An odd
     * count fails; pairs with a null value are skipped, and a repeated key keeps its last value.
     * For ("a", 1, "b", null) the map is {a=1}; when no value is non-null the map stays null.
     */
    public static void uploadUrl(boolean fileNotNull, String url, HttpSubscriber subscriber, List<String> files, Object... args){
        if (args.length % 2 != 0) {
            subscriber.onFailure(-1, "Parameter format error");
            return;
        }
        int i = 0;
        Map<String, Object> map = null;
        if (args.length > 0) {
            while (i < args.length) {
                // Keys go through toString(), so a null key throws here.
                String key = args[i++].toString();
                Object value = args[i++];
                if (value == null) continue;
                if (map == null) map = new HashMap<>();
                map.put(key, value);
            }
        }
        uploadUrl(fileNotNull, url, subscriber, files, map);
    }

    /**
     * 将文件和其他参数一起上传到指定地址
     */
    public static void uploadUrl(boolean fileNotNull, String url, HttpSubscriber subscriber, List<String> files, Map<String, Object> map) {
        // When fileNotNull is set, a null or empty file list fails here; otherwise files may be
        // absent and only the map is sent.
        if (fileNotNull){
            if (files == null || files.size() <= 0){
                subscriber.onFailure(-1, "Upload file cannot be empty");
                return;
            }
        }
        // One slot per file plus one per map entry; file parts fill the front by list index and
        // map fields follow. With no files and no map the request still goes out with zero parts.
        MultipartBody.Part[] partArray = new MultipartBody.Part[
                (files == null ? 0 : files.size()) + (map == null ? 0 : map.size())];
        if (files != null && files.size() > 0) {
            for (int i = 0; i < files.size(); i++) {
                String file = files.get(i);
                if (TextUtils.isEmpty(file)){
                    subscriber.onFailure(-1, "Upload file cannot be empty");
                    return;
                }
                file = file.trim();
                if (TextUtils.isEmpty(file)){
                    subscriber.onFailure(-1, "Upload file cannot be empty");
                    return;
                }
                // Unlike upload(List), an entry that is already an address is rejected rather than
                // skipped.
                if (file.startsWith("http")){
                    subscriber.onFailure(-1, "Upload file address error");
                    return;
                }
                String prefix = "file://";
                if (file.startsWith(prefix)) {
                    file = file.substring(prefix.length());
                }
                File file1 = new File(file);
                if (!file1.exists()) {
                    subscriber.onFailure(-1, "Upload file address error");
                    return;
                }
                RequestBody requestBody = RequestBody.create(file1, MediaType.parse(MEDIA_TYPE_NAME));
                partArray[i] = MultipartBody.Part.createFormData("key" + i, file1.getName(), requestBody);
            }
        }

        //将其他参数也传递给服务器
        if (map != null && map.size() > 0){
            // Map fields start after the last file slot, in the map's iteration order, each sent
            // as a plain text form field from the value's toString().
            int i = files == null ? 0 : files.size();
            for (String k : map.keySet()) {
                MultipartBody.Part body = MultipartBody.Part.createFormData(k, map.get(k).toString());
                partArray[i++] = body;
            }
        }

        // The login token and a fixed format header go in first; putAll then lets HttpKit's
        // headers replace either when they use the same names.
        Map<String, String> headers = new HashMap<>();
        headers.put("token", Configs.LoginToken);
        headers.put("format", "map");
        headers.putAll(HttpKit.getInstance().getHeaders());
        Flowable<ResponseBody> flowable = uploadApi().uploadUrl(headers, url, partArray);
        // The caller's subscriber gets the response stream directly, with no key-to-address
        // mapping as in upload(List).
        flowable.onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * 上传图片并成功获取返回给服务器拿到的图片地址
     */
    public static void upload(byte[] data, HttpSubscriber<String> subscriber) {
        // Null or empty data fails synchronously without a request.
        if (data == null || data.length == 0) {
            subscriber.onFailure(-1, "Upload file cannot be empty");
            return;
        }
        RequestBody requestBody = RequestBody.create(data, MediaType.parse(MEDIA_TYPE_NAME));
        // The single part is always key0, with a file name made from the current time in
        // milliseconds plus .jpeg.
        MultipartBody.Part part = MultipartBody.Part.createFormData("key" + 0, System.currentTimeMillis() + ".jpeg", requestBody);
        Flowable<ResponseBody> flowable = uploadApi().upload(HttpKit.getInstance().getUploadHeaders(), HttpKit.getInstance().getUploadPath(), part);
        flowable.onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject result, String msg) {
                // The reply's key0 value is handed to the caller as the uploaded address.
                if (!result.containsKey("key" + 0)) {
                    subscriber.onFailure(-1, "Upload failed");
                    return;
                }
                String url = result.getString("key" + 0);
                subscriber.onSuccess(url, "Upload successful");
            }

            @Override
            protected void onFailure(int errcode, String message) {
                subscriber.onFailure(errcode, message);
            }
        });
    }
}
