/*
 * Wraps one ad id string as a serializable value object.
 */
package com.android.interest.syslibs.bean

import java.io.Serializable

data class AdIdBean(
    val adid: String
) :Serializable
