package com.android.interest.syslibs.custom.event;

/**
 * 寻找被选择之后，通知用户需要重新获取一下推荐列表
 */
public class ChooseMatchEvent {
}
