/*
 * Pairs a bottle id with an action type code for list pages to act on.
 */
package com.android.interest.syslibs.custom.event;

/**
 * 瓶子（屏蔽、回复），通知列表页更新
 * type值：0屏蔽并删除
 */
public class BottleEvent {
    public int id;
    public int type;

    public BottleEvent(int id, int type) {
        this.id = id;
        this.type = type;
    }

}
