package com.android.interest.syslibs.custom.event;

/**
 * 尝试成功
 */
public class TrySuccessEvent {
}
