/*
 * Declares the same onPaySuccess contract as the inter package version, as a distinct type.
 */
package com.android.interest.syslibs.interface_

interface DialogPayAble {
    fun onPaySuccess()
}
