/*
 * Integer codes grouped by feature. WLM_UNLOCK_VIP and BUY_PREMIUM are both 30100, so they cannot
 * be separate cases in one switch.
 */
package com.android.interest.syslibs.custom;

public interface HttpErrorCode {

    int WLM_UNLOCK_VIP = 30100;
    int WLM_UNLOCK_VIP_EARLY = 30103;
    int WLM_UNLOCK_BUY = 30800;

    int BUY_PREMIUM = 30100;
    int BUY_PREMIUM_EXCEED_CHAT = 30400;
    int BUY_PREMIUM_FLASH_CHAT = 30500;
    int BUY_PREMIUM_DEEP_CHAT = 30600;

    int BUY_PREMIUM_LIKE_LIMIT = 30101;
    int BUY_PREMIUM_MATCH_LIMIT = 30102;

    int Code_Logout = 10401;
    int Code_Token_Expire = 401;
    int Code_Banned = 20110;
    int Code_10000 = 10000;
}
