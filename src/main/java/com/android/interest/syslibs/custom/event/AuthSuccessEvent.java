/*
 * Carries two flags that tell which verification was submitted. Their false defaults are always
 * overwritten by the constructor.
 */
package com.android.interest.syslibs.custom.event;

/**
 * 提交实名认证/形象认证之后，更新设置页面的错误红点
 */
public class AuthSuccessEvent {
    public boolean isNameAuth = false;// true 提交实名认证
    public boolean isPersonAuth = false;// true 提交真人认证

    public AuthSuccessEvent(boolean isNameAuth, boolean isPersonAuth) {
        this.isNameAuth = isNameAuth;
        this.isPersonAuth = isPersonAuth;
    }
}
