/*
 * Describes one gift passed from one user to another: the gift's id, icon and name, how many were
 * sent, and their coin value.
 */
package com.android.interest.syslibs.bean

import java.io.Serializable

data class GiftMessageBean(
    val from_user_id: String,
    val to_user_id: String,
    val gift_id: String,
    val gift_icon: String,
    val gift_name: String,
    val gift_count: Long,
    val gift_coin: Long
) :Serializable
