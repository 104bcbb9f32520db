/*
 * Turns fastjson JSONObject and JSONArray values into model objects that implement IJson. Each
 * model is built with its no-argument constructor and then fills itself through parse. The keyed
 * variants look up a child object or array first and return null when the key is missing. The
 * JSONArray variants return an empty list for null or empty input.
 */
package com.android.interest.syslibs.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.http.api.IJson;

import java.util.ArrayList;
import java.util.List;

public class JSONUtil {

    public static <T extends IJson> T getObject(JSONObject object, String key, Class<T> clz){
        // The outer object must not be null. A key present with a null value reaches getObject as
        // null and yields null.
        if(object.containsKey(key)){
            JSONObject o = object.getJSONObject(key);
            return getObject(o, clz);
        }
        return null;
    }

    public static <T extends IJson> T getObject(JSONObject object, Class<T> clz) {
        // A null or empty object returns null without creating an instance.
        if(object == null || object.isEmpty()) return null;
        T item = null;
        try {
            item = clz.newInstance();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        item.parse(object);
        return item;
    }

    public static <T extends IJson> List<T> getList(JSONObject object, String key, Class<T> clz) {
        if(object.containsKey(key)){
            JSONArray array = object.getJSONArray(key);
            return getList(array, clz);
        }
        return null;
    }

    public static <T extends IJson> List<T> getList(String json, Class<T> clazz) {
        if(TextUtils.isEmpty(json)) return null;
        // fastjson binds each element onto clazz by its own field mapping, so the model's parse
        // method is not called on this path.
        return JSON.parseArray(json, clazz);
    }

    public static <T extends IJson> List<T> getList(JSONArray array, Class<T> clz) {
        List<T> list = new ArrayList<>();
        if(array == null || array.isEmpty()) return list;
        for (int i = 0; i < array.size(); i++) {
            T item = null;
            try {
                item = clz.newInstance();
            } catch (IllegalAccessException | InstantiationException ignored) {
            }
            // An element whose instance cannot be created is skipped, so the list can be shorter
            // than the array.
            if (item != null) {
                item.parse(array.getJSONObject(i));
                list.add(item);
            }
        }
        return list;
    }

    public static <T extends IJson> List<T> getListNoNull(JSONArray array, Class<T> clz) {
        List<T> list;
        // Null or empty input gives a new empty list, never null.
        if (array != null && array.size() > 0) {
            list = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                T item = null;
                try {
                    item = clz.newInstance();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                }
                item.parse(array.getJSONObject(i));
                list.add(item);
            }
        } else {
            list = new ArrayList<>();
        }
        return list;
    }
}
