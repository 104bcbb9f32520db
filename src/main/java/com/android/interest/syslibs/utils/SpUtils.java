/*
 * Stores and reads simple key-value data in one private SharedPreferences file through a singleton
 * that implements CacheFactory. The preferences object is static and is created lazily from the
 * application instance on first use by any encode or decode method. If it still cannot be created,
 * writes do nothing and reads return fixed fallbacks instead of the caller's default.
 */
package com.android.interest.syslibs.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.interest.syslibs.base.BaseApplication;

public class SpUtils implements CacheFactory {

    private static final SpUtils mInstance = new SpUtils();

    private SpUtils() {
    }

    public static SpUtils getInstance() {
        return mInstance;
    }

    private static SharedPreferences preferences;

    /**
     * Creates the preferences only once; later calls return the existing one whatever context is
     * passed, and a null context leaves it null.
     */
    public static SharedPreferences init(Context mContext) {
        if (preferences == null && mContext != null) {
            preferences = mContext.getSharedPreferences("ChatSpUtils", Context.MODE_PRIVATE);
        }
        return preferences;
    }

    @Override
    public void encode(String key, Object value) {
        if (preferences == null) init(BaseApplication.getInstance());
        if (preferences == null) return;
        // Only String, Long, Integer and Boolean values are written, each with its own edit and
        // asynchronous apply; a value of any other type, or null, is ignored.
        if (value instanceof String) preferences.edit().putString(key, (String) value).apply();
        if (value instanceof Long) preferences.edit().putLong(key, (Long) value).apply();
        if (value instanceof Integer) preferences.edit().putInt(key, (Integer) value).apply();
        if (value instanceof Boolean)
            preferences.edit().putBoolean(key, (Boolean) value).apply();
    }

    @Override
    public void encode(String key, boolean value) {
        if (preferences == null) init(BaseApplication.getInstance());
        if (preferences == null) return;
        preferences.edit().putBoolean(key, value).apply();

    }

    @Override
    public boolean decodeBool(String key, boolean defaultValue) {
        if (preferences == null) init(BaseApplication.getInstance());
        // Returns false rather than defaultValue when preferences are unavailable; the string and
        // number readers likewise return "" and 0.
        if (preferences == null) return false;
        return preferences.getBoolean(key, defaultValue);
    }

    @Override
    public String decodeString(String key, String defaultValue) {
        if (preferences == null) init(BaseApplication.getInstance());
        if (preferences == null) return "";
        return preferences.getString(key, defaultValue);
    }

    @Override
    public String decodeString(String key) {
        if (preferences == null) init(BaseApplication.getInstance());
        return preferences.getString(key, "");
    }

    @Override
    public long decodeLong(String key, long defaultValue) {
        if (preferences == null) init(BaseApplication.getInstance());
        if (preferences == null) return 0;
        return preferences.getLong(key, defaultValue);
    }

    @Override
    public int decodeInt(String key, int defaultValue) {
        if (preferences == null) init(BaseApplication.getInstance());
        if (preferences == null) return 0;
        return preferences.getInt(key, defaultValue);
    }

    @Override
    public void clearAll() {
        // Unlike the other methods this one does not initialize, so it does nothing until some
        // encode or decode call has created the preferences.
        if (preferences != null) {
            preferences.edit().clear().apply();
        }
    }

    @Override
    public void removeValueForKey(String key) {
        if (preferences != null) {
            preferences.edit().remove(key).apply();
        }
    }
}
