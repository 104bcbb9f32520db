package com.android.interest.syslibs.custom.event;

/**
 * 退出登录
 */
public class LoginOutEvent {
}
