/*
 * Describes one product as serializable data: prices, sorting and time limit are kept as strings,
 * while the flags and saving are typed.
 */
package com.android.interest.syslibs.bean

import java.io.Serializable

/**
 * As a data class, two products are equal only when all fifteen fields match.
 */
data class Product(
    val product_id: String,
    val origin_price: String,
    val price: String,
    val promotion: String,
    val category: String,
    val recommend: String,
    val time_limit: String,
    val time_unit: String,
    val week_price: String,
    val sorting: String,
    val is_current: Boolean,
    val is_discounted: Boolean,
    val saving: Int,
    val offer_id: String,
    val description: String
):Serializable
