/*
 * Callback that receives two result strings and returns a boolean.
 */
package com.android.interest.syslibs.custom.dialog;

public interface OnWheelDoubleCallback {
    boolean callback(String result1, String result2);
}
