/*
 * Holds back results until at least requestMinTime milliseconds have passed since onStart recorded
 * the start time. onSuccess and onFailure compute the remaining wait and either call delaySuccess
 * or delayFailure at once, or schedule them with ThreadUtils.runOnUiThread after that delay.
 */
package com.android.interest.syslibs.http.api;

import com.android.interest.syslibs.utils.ThreadUtils;

public abstract class MinTimeSubscriber<T> extends HttpSubscriber<T> {
    private final long requestMinTime;
    private long startLoadingTime = -1;

    public MinTimeSubscriber(long requestMinTime) {
        this.requestMinTime = requestMinTime;
    }

    @Override
    protected void onStart() {
        super.onStart();
        startLoadingTime = System.currentTimeMillis();
    }

    @Override
    protected void onSuccess(T t, String msg) {
        // With requestMinTime 500, start 1000 and now 1200, delayTime is 500 - 1200 + 1000 = 300
        // ms.
        long delayTime = requestMinTime - System.currentTimeMillis() + startLoadingTime;
        if (delayTime <= 0) {
            delaySuccess(t,msg);
        } else {
            ThreadUtils.runOnUiThread(() -> delaySuccess(t, msg), delayTime);
        }
    }

    protected abstract void delaySuccess(T t, String msg);

    @Override
    protected void onFailure(int code, String msg) {
        // Network failures (9994) are never delayed.
        long delayTime = code == 9994 ? 0 : requestMinTime - System.currentTimeMillis() + startLoadingTime;
        if (delayTime <= 0) {
            delayFailure(code, msg);
        } else {
            ThreadUtils.runOnUiThread(() -> delayFailure(code, msg), delayTime);
        }
    }

    protected abstract void delayFailure(int code, String msg);
}
