/*
 * Pairs residue_time and discount with a premium Product, which is also Serializable.
 */
package com.android.interest.syslibs.bean

import java.io.Serializable

data class LimitTimeBenefitsBean(
    val residue_time: Long,
    val discount: Int,
    val premium_product: Product
):Serializable
