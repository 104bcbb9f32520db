/*
 * Declares the storage calls the library uses: writes of any object or a boolean, typed reads that
 * take a fallback, and removal of one key or of everything.
 */
package com.android.interest.syslibs.utils;

/**
 * Key-value store behind getMkvInstance(): MMKVUtils or SpUtils.
 */
public interface CacheFactory {
    void encode(String key, Object value);

    void encode(String key, boolean value);

    boolean decodeBool(String key, boolean defaultValue);

    String decodeString(String key, String defaultValue);

    String decodeString(String key);

    long decodeLong(String key, long defaultValue);

    int decodeInt(String key, int defaultValue);

    void clearAll();

    void removeValueForKey(String key);
}
