package com.android.interest.syslibs.custom.event;

/**
 * 新增一个访客数
 */
public class VisitNewEvent {

}
