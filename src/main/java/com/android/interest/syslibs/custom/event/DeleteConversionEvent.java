package com.android.interest.syslibs.custom.event;

/**
 * 删除会话
 */
public class DeleteConversionEvent {
}
