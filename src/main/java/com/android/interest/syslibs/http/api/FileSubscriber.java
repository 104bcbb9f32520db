package com.android.interest.syslibs.http.api;

public abstract class FileSubscriber <T> extends HttpSubscriber<T> {
    /**
     * uploadWithProgress calls this on the UI thread with summed byte counts.
     */
    public abstract void onLoading(long total, long progress);
}
