/*
 * Carries only the account of the user who was added to the blacklist.
 */
package com.android.interest.syslibs.custom.event;

/**
 * 加入黑名单通知关注列表取消关注
 */
public class BlackEvent {
    public String targetAccount;

    public BlackEvent(String account) {
        this.targetAccount = account;
    }

}
