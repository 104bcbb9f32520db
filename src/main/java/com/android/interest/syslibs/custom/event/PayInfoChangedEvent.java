package com.android.interest.syslibs.custom.event;

/**
 * 支付的信息修改后通知，重新获取一下，拿到推荐列表
 */
public class PayInfoChangedEvent {

}
