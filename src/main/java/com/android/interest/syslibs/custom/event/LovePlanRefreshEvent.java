package com.android.interest.syslibs.custom.event;

/**
 * 点击 重新开始 或 开始订单 之后，向首页传递一个信息，刷新首页
 */
public class LovePlanRefreshEvent {
}
