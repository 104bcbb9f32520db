/*
 * Callback contract with one no-argument method, onPaySuccess, returning nothing.
 */
package com.android.interest.syslibs.inter

interface DialogPayAble {
    fun onPaySuccess()
}
