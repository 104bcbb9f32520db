package com.android.interest.syslibs.custom.event;

/**
 * 清除顶部的提交按钮
 */
public class OpenTjEvent {

}
