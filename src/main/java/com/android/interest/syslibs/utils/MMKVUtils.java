/*
 * Implements CacheFactory as a single shared instance over the default MMKV store, opened in
 * multi-process mode so several processes of the app read and write the same data. Every call goes
 * straight to that store, and the object holds nothing but the store handle.
 */
package com.android.interest.syslibs.utils;

import com.tencent.mmkv.MMKV;

public class MMKVUtils implements CacheFactory {

    private static final MMKVUtils mInstance = new MMKVUtils();
    private MMKV mmkv;
    private MMKVUtils() {}
    
    public static MMKVUtils getInstance() {
        return mInstance;
    }

    private MMKV getDefaultMM() {
        // The store is opened on first use rather than when the class loads.
        if(mmkv == null) {
        	mmkv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null);
        }
        return mmkv;
    }

    @Override
    public void encode(String key, Object value) {
        // Only String, Long, Integer and Boolean values are written. Any other type, or null, is
        // dropped without an error.
        if (value instanceof String) {
            getDefaultMM().encode(key, (String) value);
        }
        if (value instanceof Long) {
            getDefaultMM().encode(key, (long) value);
        }
        if (value instanceof Integer) {
            getDefaultMM().encode(key, (int) value);
        }
        if (value instanceof Boolean) {
            getDefaultMM().encode(key, (boolean) value);
        }
    }

    @Override
    public void encode(String key, boolean value) {
        getDefaultMM().encode(key, value);
    }

    @Override
    public boolean decodeBool(String key, boolean defaultValue) {
        return getDefaultMM().decodeBool(key, defaultValue);
    }

    @Override
    public String decodeString(String key, String defaultValue) {
        return getDefaultMM().decodeString(key, defaultValue);
    }

    @Override
    public String decodeString(String key) {
        // A missing key reads as the empty string rather than null.
        return getDefaultMM().decodeString(key, "");
    }

    @Override
    public long decodeLong(String key, long defaultValue) {
        return getDefaultMM().decodeLong(key, defaultValue);
    }

    @Override
    public int decodeInt(String key, int defaultValue) {
        return getDefaultMM().decodeInt(key, defaultValue);
    }

    @Override
    public void clearAll() {
        getDefaultMM().clearAll();
    }

    @Override
    public void removeValueForKey(String key) {
        getDefaultMM().removeValueForKey(key);
    }
}
