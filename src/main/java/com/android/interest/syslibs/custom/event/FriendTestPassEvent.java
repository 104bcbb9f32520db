package com.android.interest.syslibs.custom.event;

/**
 * 好友测试通过
 */
public class FriendTestPassEvent {

}
