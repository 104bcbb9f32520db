/*
 * Carries an account together with a flag telling whether its online notification is set.
 */
package com.android.interest.syslibs.custom.event;

/**
 * 上下线通知set
 */
public class OnlineNotifyEvent {
    public String account;
    public boolean isSet;

    public OnlineNotifyEvent(String account, boolean isSet) {
        this.account = account;
        this.isSet = isSet;
    }

}
