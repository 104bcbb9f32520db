/*
 * Contract for objects that fill their own fields from a fastjson JSONObject.
 */
package com.android.interest.syslibs.http.api;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 简单json解析接口
 */
public interface IJson extends Serializable {
    void parse(JSONObject obj);
}
