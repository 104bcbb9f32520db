package com.android.interest.syslibs.custom.event;

/**
 * 浮想（我来撩）之后，通知我 我来撩是否已联系红点消除
 */
public class ChooseWLMEvent {
}
