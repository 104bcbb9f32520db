/*
 * Carries a single bottle count, set once through the constructor.
 */
package com.android.interest.syslibs.custom.event;

/**
 * 消息为购买的瓶子数字变化
 */
public class BottleMessageEvent {
    public int count;

    public BottleMessageEvent(int count) {
        this.count = count;
    }
}
