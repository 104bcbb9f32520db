/*
 * Carries a visitor count together with a type code, both set by the constructor.
 */
package com.android.interest.syslibs.custom.event;

/**
 * 活动访客数的数字变化
 */
public class ActionUserCountEvent {
    public int type;// 0：熟人 1：找对象
    public int count;

    public ActionUserCountEvent(int type, int count) {
        this.type = type;
        this.count = count;
    }
}
