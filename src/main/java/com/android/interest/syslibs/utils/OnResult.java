/*
 * A single-method callback that hands one result of type T back to the caller.
 */
package com.android.interest.syslibs.utils;

public interface OnResult<T> {

    void onResult(T t);
}
