/*
 * String paths used to navigate between screens, each built from a group segment and a page
 * segment, such as "/me/editname_activity" in group "me".
 */
package com.android.interest.syslibs.base.router

/**
 * Because these are const vals, their values are copied into calling code at compile time, so a
 * changed path reaches only callers that are rebuilt.
 */
object RoutePath {
    const val MAIN_ACTIVITY = "/main/main_activity"
    const val LOGIN_ACCOUNT_ACTIVITY = "/account/login_activity"
    const val MATCH_USERDETAIL_ACTIVITY = "/match/userdetail_activity"

    const val MESSAGE_NOTICE_ACTIVITY = "/message/notice_activity"

    const val ME_EDITNAME_ACTIVITY = "/me/editname_activity"
    const val ME_WORK_INFO_ACTIVITY = "/me/work_info_activity"
    const val ME_EDITABOUTME_ACTIVITY = "/me/editaboutme_activity"
    const val MAIN_WEBACTIVITY = "/main/web_activity"
    const val ME_EDITDATA_ACTIVITY = "/me/editdata_activity"
    const val ME_MY_MODEL_ACTIVITY = "/me/my_model_activity"
    const val ME_PAYMENT_INFO_ACTIVITY = "/me/payment_info__activity"
    const val ME_PRIVATE_ACTIVITY = "/me/private_photo_activity"
    const val MY_PURPOSE_ACTIVITY = "/account/my_purpose_activity"
    const val ME_BIGIMAGE_ACTIVITY = "/me/bigimage_activity"
}
