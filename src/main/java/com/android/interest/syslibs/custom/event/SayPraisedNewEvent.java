package com.android.interest.syslibs.custom.event;

/**
 * 新增一个点赞数
 */
public class SayPraisedNewEvent {

}
