package com.android.interest.syslibs.adapter;

/**
 * Callback fired after a filter row is toggled and the count label is updated.
 */
public interface OnClickChangedListener {
    void onChangeState();
}
