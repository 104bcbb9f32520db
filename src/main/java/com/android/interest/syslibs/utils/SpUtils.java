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

    private static SharedPreferences pictureSpUtils;

    /**
     * The first non-null context opens the private "ChatSpUtils" file. Later calls return that
     * cached instance whatever context is passed.
     */
    public static SharedPreferences init(Context mContext) {
        if (pictureSpUtils == null && mContext != null) {
            pictureSpUtils = mContext.getSharedPreferences("ChatSpUtils", Context.MODE_PRIVATE);
        }
        return pictureSpUtils;
    }

    @Override
    public void encode(String key, Object value) {
        // Preferences are opened from the application on first use, and writes are dropped if that
        // still fails.
        if (pictureSpUtils == null) init(BaseApplication.getInstance());
        if (pictureSpUtils == null) return;
        // Only String, Long, Integer and Boolean are stored. Any other type, or null, is ignored
        // without error. Each put is applied asynchronously.
        if (value instanceof String) pictureSpUtils.edit().putString(key, (String) value).apply();
        if (value instanceof Long) pictureSpUtils.edit().putLong(key, (Long) value).apply();
        if (value instanceof Integer) pictureSpUtils.edit().putInt(key, (Integer) value).apply();
        if (value instanceof Boolean)
            pictureSpUtils.edit().putBoolean(key, (Boolean) value).apply();
    }

    @Override
    public void encode(String key, boolean value) {
        if (pictureSpUtils == null) init(BaseApplication.getInstance());
        if (pictureSpUtils == null) return;
        pictureSpUtils.edit().putBoolean(key, value).apply();

    }

    @Override
    public boolean decodeBool(String key, boolean defaultVaule) {
        if (pictureSpUtils == null) init(BaseApplication.getInstance());
        // When preferences are unavailable the result is false, "" or 0, not the caller's default.
        if (pictureSpUtils == null) return false;
        return pictureSpUtils.getBoolean(key, defaultVaule);
    }

    @Override
    public String decodeString(String key, String defaultVaule) {
        if (pictureSpUtils == null) init(BaseApplication.getInstance());
        if (pictureSpUtils == null) return "";
        return pictureSpUtils.getString(key, defaultVaule);
    }

    @Override
    public String decodeString(String key) {
        if (pictureSpUtils == null) init(BaseApplication.getInstance());
        return pictureSpUtils.getString(key, "");
    }

    @Override
    public long decodeLong(String key, long defaultVaule) {
        if (pictureSpUtils == null) init(BaseApplication.getInstance());
        if (pictureSpUtils == null) return 0;
        return pictureSpUtils.getLong(key, defaultVaule);
    }

    @Override
    public int decodeInt(String key, int defaultVaule) {
        if (pictureSpUtils == null) init(BaseApplication.getInstance());
        if (pictureSpUtils == null) return 0;
        return pictureSpUtils.getInt(key, defaultVaule);
    }

    @Override
    public void clearAll() {
        // clearAll and removeValueForKey do nothing until another call has opened the preferences.
        if (pictureSpUtils != null) {
            pictureSpUtils.edit().clear().apply();
        }
    }

    @Override
    public void removeValueForKey(String key) {
        if (pictureSpUtils != null) {
            pictureSpUtils.edit().remove(key).apply();
        }
    }
}
