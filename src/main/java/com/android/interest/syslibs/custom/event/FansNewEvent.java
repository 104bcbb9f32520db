package com.android.interest.syslibs.custom.event;

/**
 * 新增一个粉丝数
 */
public class FansNewEvent {

}
