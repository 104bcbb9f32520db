/*
 * Holds a pop_discount flag and a residue_time value as serializable data.
 */
package com.android.interest.syslibs.bean

import java.io.Serializable

data class PremiumPayFailBean(
    val pop_discount: Boolean,
    val residue_time: Long
):Serializable
