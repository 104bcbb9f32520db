/*
 * Subclass of HttpSubscriber whose success and failure callbacks do nothing, for callers that need
 * neither or only one of them.
 */
package com.android.interest.syslibs.http.api;

/**
 * 空实现，因为继承HttpSubscriber需要实现onSuccess()和onFailure()，如果只需要实现其中
 * 一个或两个都不需要实现就可以用这个类
 */
public class EmptyHttpSubscriber<T> extends HttpSubscriber<T> {

    @Override
    protected void onSuccess(T result, String message) { }

    @Override
    protected void onFailure(int errcode, String message) {}
}
