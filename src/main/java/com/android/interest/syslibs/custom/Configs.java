/*
 * Keeps process-wide session values in mutable static fields. It also reads remote configuration
 * entries from one JSON string stored in MMKV under CONFIG_All. Each getter decodes and parses
 * that whole string on every call, so nothing is cached and a new stored value is seen at once. An
 * empty store, a missing key or any read or parse failure returns the supplied default.
 */
package com.android.interest.syslibs.custom;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.utils.MmkvUtilKt;

public class Configs {
    public static String LoginToken = "";
    public static String App_Uid = "";
    public static String NowTime = "";
    public static String SmsDeviceId = "";
    public static String App_id = "";
    public static String App_package_name = "";
    /**
     * Starts as null, unlike the other fields, which start as empty strings.
     */
    public static String Customer_Uid = null;
    public static String CurrentWorkMode = "";
    public static String ChatAppKey = "";

    public static int getInt(String name, int def_Value) {
        try {
            String configJson = MmkvUtilKt.getMkvInstance().decodeString(StorageConstants.CONFIG_All, "");
            if (TextUtils.isEmpty(configJson)) {
                return def_Value;
            }
            JSONObject json = JSONObject.parseObject(configJson);
            // Example: with stored {"a":"5"}, getInt("a", 0) returns 5, because getIntValue
            // converts numeric strings.
            if (json.containsKey(name)) {
                return json.getIntValue(name);
            }
        } catch (Exception e) {
            return def_Value;
        }
        return def_Value;
    }

    /**
     * equalsTrue picks the polarity. A stored 1 returns true when equalsTrue is set and false
     * otherwise, and a stored 0 gives the reverse.
     */
    private static boolean getBoolean(boolean equalsTrue, String name, boolean def_Value) {
        try {
            String configJson = MmkvUtilKt.getMkvInstance().decodeString(StorageConstants.CONFIG_All, null);
            if (TextUtils.isEmpty(configJson)) {
                return def_Value;
            }
            JSONObject json = JSONObject.parseObject(configJson);
            if (json.containsKey(name)) {
                if (equalsTrue) {
                    return json.getIntValue(name) == 1;
                } else {
                    return json.getIntValue(name) != 1;
                }
            }
        } catch (Exception e) {
            return def_Value;
        }
        return def_Value;
    }

    public static String getString(String name, String def_Value) {
        try {
            String configJson = MmkvUtilKt.getMkvInstance().decodeString(StorageConstants.CONFIG_All, null);
            if (TextUtils.isEmpty(configJson)) {
                return def_Value;
            }
            JSONObject json = JSONObject.parseObject(configJson);
            if (json.containsKey(name)) {
                // A key present with a JSON null returns null, not def_Value.
                return json.getString(name);
            }
        } catch (Exception e) {
            return def_Value;
        }
        return def_Value;
    }

}
