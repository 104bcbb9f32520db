/*
 * Carries an incoming text message's account and content. The two-argument constructor passes
 * isPass as false, so only the three-argument form can set it to true.
 */
package com.android.interest.syslibs.custom.event;

/**
 * EventBus 通知 对话框收到了文本消息
 */
public class TextMessageEvent {
    public String account;
    public String content;
    public boolean isPass = false;// true为红娘撩

    public TextMessageEvent(String account, String content) {
        this(account, content, false);
    }

    public TextMessageEvent(String account, String content, boolean isPass) {
        this.account = account;
        this.content = content;
        this.isPass = isPass;
    }
}
