/*
 * Carries a single count, set through the constructor.
 */
package com.android.interest.syslibs.custom.event;

/**
 * 广告已读消息的数字变化
 */
public class AdsReadCountEvent {
    public int count;

    public AdsReadCountEvent(int count) {
        this.count = count;
    }
}
