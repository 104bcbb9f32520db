/*
 * Runs each download on one worker thread, so requests queue in order. Every result is posted
 * through a main-thread Handler. installApk is a separate step the caller takes after onSuccess.
 */
package com.android.interest.syslibs.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads an update APK into the app's files and hands it to the package installer. Callbacks
 * come on the main thread; progress is in percent.
 */
public class DownloadUtils {
    private final Context context;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile so that shutdown, called from another thread, sees the request the worker set up.
     */
    private volatile Call call;

    public DownloadUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public void downloadApk(String url, String versionName, DownloadCallback callback) {
        executor.execute(() -> {
            File dir = new File(context.getExternalFilesDir(null) != null ? context.getExternalFilesDir(null) : context.getFilesDir(), "apk");
            // The same version name gives the same path, so an earlier file is overwritten.
            File file = new File(dir, "update_" + versionName + ".apk");
            try {
                dir.mkdirs();
                call = new OkHttpClient().newCall(new Request.Builder().url(url).build());
                try (Response response = call.execute()) {
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        // A non-2xx response or a missing body goes down the failure path like any
                        // other exception.
                        throw new IOException("HTTP " + response.code());
                    }
                    long total = body.contentLength();
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int lastPercent = -1, n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            // Integer percent: 30,000 of 1,000,000 bytes gives 3, and an unknown
                            // length (-1) keeps it at 0. Posting only on change caps the callbacks
                            // at 101 per download.
                            int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                mainHandler.post(() -> callback.onProgress(percent));
                            }
                        }
                    }
                }
                // Reached only after both streams are closed, so the file is complete when
                // onSuccess runs.
                mainHandler.post(() -> callback.onSuccess(file));
            } catch (Exception e) {
                // Any failure, including cancellation from shutdown, deletes the partial file
                // before it is reported.
                file.delete();
                mainHandler.post(() -> callback.onFail(e));
            }
        });
    }

    public void installApk(File file) {
        // The authority is the package name plus ".fileprovider". It must match a provider
        // declared for the app that covers the apk folder.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is required to start an activity from the application context. The read grant
        // lets the installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /**
     * Cancels a running download and stops the worker.
     */
    public void shutdown() {
        if (call != null) {
            call.cancel();
        }
        // shutdownNow interrupts the worker, and the executor takes no new downloads afterwards.
        executor.shutdownNow();
    }

    public interface DownloadCallback {
        void onProgress(int progress);

        void onSuccess(File file);

        void onFail(Exception e);
    }
}
