/*
 * Callback that receives one selected result as a string.
 */
package com.android.interest.syslibs.custom.dialog;

public interface OnWheelCallback {
    void callback(String result);
}
