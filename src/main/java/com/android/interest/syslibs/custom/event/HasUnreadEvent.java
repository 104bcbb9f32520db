/*
 * Carries the unread count of other messages as one public integer.
 */
package com.android.interest.syslibs.custom.event;

/**
 * 未读消息数量变化
 */
public class HasUnreadEvent {
    public int otherCount;

    public HasUnreadEvent(int otherCount) {
        this.otherCount = otherCount;
    }
}
