/*
 * Holds the ids and urls of a sending and a receiving user, plus a type string.
 */
package com.android.interest.syslibs.bean

import java.io.Serializable

data class MatchSuccessImBean(
    val from_user_id: String,
    val from_user_url: String,
    val to_user_id: String,
    val to_user_url: String,
    val type: String
):Serializable
