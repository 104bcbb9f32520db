/*
 * Checks whether a user is logged in by reading the stored login token.
 */
package com.solrolin.customer.custom;

import android.text.TextUtils;

import com.android.interest.syslibs.utils.MmkvUtilKt;

/**
 * Navigation checks.
 */
public class JumpUtil {

    /**
     * A user is logged in while a login token is saved.
     */
    public static boolean isLogin() {
        // A missing key yields the empty default, and TextUtils.isEmpty also treats null as empty,
        // so both count as logged out.
        return !TextUtils.isEmpty(MmkvUtilKt.getMkvInstance().decodeString("chat_token", ""));
    }
}
