/*
 * Declares the same two methods as the inter package version, as a distinct type.
 */
package com.android.interest.syslibs.interface_

interface DialogClickAble {
    fun onLeftBack()
    fun onRightBack()
}
