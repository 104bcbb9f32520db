/*
 * Marker type with no fields, so an instance carries nothing but its class.
 */
package com.android.interest.syslibs.event;

public class BigImageCloseEvent {
    /**
     * 大图查看关闭事件
     */
}
