/*
 * Carries the target account of a follow together with two flags, mutual like and star, all set by
 * the constructor.
 */
package com.android.interest.syslibs.custom.event;

/**
 * 关注成功，通知列表页更新
 */
public class AttentionEvent {
    public String targetAccount;
    public boolean isEachLike;
    public boolean isStar;

    public AttentionEvent(String targetAccount, boolean isEachLike, boolean isStar) {
        this.targetAccount = targetAccount;
        this.isEachLike = isEachLike;
        this.isStar = isStar;
    }
}
