/*
 * Holder for one parsed API response: code, success flag, message, payload and timestamp.
 */
package com.android.interest.syslibs.http.api;

/**
 * 业务返回接口
 **/
public class ResultInfo {
    public int code;
    public boolean success;
    public String msg;
    public Object items;
    public String timestamp;
}
