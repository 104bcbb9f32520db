/*
 * Carries two flags that name which membership level changed after payment. The only constructor
 * always overwrites their false defaults.
 */
package com.android.interest.syslibs.custom.event;

/**
 * 支付成功后通知，我 消除红点
 */
public class PaySuccessEvent {
    public boolean isSuperVipChanged = false;// true 表示SuperVip成员身份改变
    public boolean isBasicVipChanged = false;// true 表示基础Vip成员身份改变

    public PaySuccessEvent(boolean isSuperVipChanged, boolean isBasicVipChanged) {
        this.isSuperVipChanged = isSuperVipChanged;
        this.isBasicVipChanged = isBasicVipChanged;
    }
}
