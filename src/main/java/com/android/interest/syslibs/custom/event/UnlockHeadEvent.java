/*
 * Pairs an account with the user JSON object that is sent when that user's avatar is unlocked.
 */
package com.android.interest.syslibs.custom.event;

import com.alibaba.fastjson.JSONObject;

/**
 * 解锁头像发送的消息
 */
public class UnlockHeadEvent {
    public String account;
    public JSONObject user;

    public UnlockHeadEvent(String account, JSONObject user) {
        this.account = account;
        this.user = user;
    }
}
