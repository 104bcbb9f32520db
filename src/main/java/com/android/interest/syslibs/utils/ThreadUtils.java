/*
 * Two shared static targets: a Handler on the main looper, and a cached pool that starts threads
 * on demand and reuses idle ones.
 */
package com.android.interest.syslibs.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts work to the main thread or to a shared background thread pool.
 */
public class ThreadUtils {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final ExecutorService subThreads = Executors.newCachedThreadPool();

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // When already on the main thread, the task runs at once, before this call returns.
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public static void runOnUiThread(Runnable runnable, long delayMs) {
        // Always queued, even from the main thread.
        mainHandler.postDelayed(runnable, delayMs);
    }

    public static void runOnSubThread(Runnable runnable) {
        subThreads.execute(runnable);
    }
}
