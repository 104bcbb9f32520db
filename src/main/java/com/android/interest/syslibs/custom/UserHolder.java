/*
 * Caches the signed-in user's profile as one JSONObject and mirrors each change to MMKV under the
 * USER key, so it outlives the process. A lazily built singleton is shared by all callers. Most
 * methods first call create, which on first use loads the stored JSON or starts an empty object.
 * Setters then update the cached object and re-encode all of it, and setUser with null drops both
 * copies.
 */
package com.android.interest.syslibs.custom;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.utils.MmkvUtilKt;

public class UserHolder {
    private static UserHolder instance;
    private JSONObject user;

    /**
     * Double-checked locking, so concurrent first calls build only one instance.
     */
    public static UserHolder get() {
        if (instance == null) {
            synchronized (UserHolder.class) {
                if (instance == null) {
                    instance = new UserHolder();
                }
            }
        }
        return instance;
    }

    public void setUser(JSONObject newUser) {
        // Null or empty input clears the cache and the stored copy instead of saving an empty
        // object.
        if (newUser == null || newUser.isEmpty()) {
            this.user = null;
            MmkvUtilKt.deleteByKey(StorageConstants.USER);
            return;
        }
        // Keeps the caller's object itself, so later changes the caller makes to it show up in
        // reads here.
        this.user = newUser;
        MmkvUtilKt.getMkvInstance().encode(StorageConstants.USER, newUser.toJSONString());
    }

    public void deleteUser() {
        setUser(null);
    }

    public void setBasicValue(JSONObject user) {
        if (user == null || user.isEmpty())
            return;
        // Loads any saved user first, so the merge adds to it rather than to an empty object.
        // Incoming keys overwrite same-named ones.
        create();
        for (String key : user.keySet()) {
            this.user.put(key, user.get(key));
        }
        MmkvUtilKt.getMkvInstance().encode(StorageConstants.USER, this.user.toJSONString());
    }

    public void setFavValue(String key) {
        create();
        this.user.put("favfeatures", key);
        MmkvUtilKt.getMkvInstance().encode(StorageConstants.USER, this.user.toJSONString());
    }

    public String getSmallAvatar() {
        // Does not call create, so it returns an empty string until another call has loaded the
        // cache. Expects avatar to be an object with a url field.
        if (this.user != null && user.containsKey("avatar")) {
            return this.user.getJSONObject("avatar").getString("url");
        }
        return "";
    }

    public String getBigAvatar() {
        // Uses only the first entry of covers.
        if (this.user != null && this.user.containsKey("covers") && !this.user.getJSONArray("covers").isEmpty()) {
            return ((JSONObject) this.user.getJSONArray("covers").get(0)).getString("url");
        }
        return "";
    }

    public String getAvatar() {
        // Reads avatar as a string, while getSmallAvatar reads it as an object.
        if (this.user != null && user.containsKey("avatar")) {
            return this.user.getString("avatar");
        }
        return "";
    }

    public void setNickName(String name) {
        create();
        this.user.put("nick_name", name);
        MmkvUtilKt.getMkvInstance().encode(StorageConstants.USER, this.user.toJSONString());
    }

    public String getUid() {
        return getValue("id", "");
    }

    public String getNickName() {
        return getValue("nick_name", "");
    }

    public boolean getVip() {
        return getValue("vip", false);
    }

    public boolean getIsNew() {
        return getValue("is_new", false);
    }

    public String getBirthDay() {
        return getValue("birthday", "");
    }

    public String getAge() {
        return getValue("age", "");
    }

    public String getGender() {
        return getValue("gender", "");
    }

    public String getAddress() {
        return getValue("address", "");
    }

    public String getAboutMe() {
        return getValue("about_me", "");
    }

    public String getMyFeatures() {
        return getValue("myfeatures", "");
    }

    public String getFavFeatures() {
        return getValue("favfeatures", "");
    }

    public String getMyInterests() {
        return getValue("my_interests", "");
    }

    public String getMapKey() {
        return getValue("google_map_key_android", "");
    }

    public String getSexuality() {
        return getValue("sexuality", "");
    }

    /**
     * Returns at once while the cache is set. Unreadable stored JSON falls back to an empty object
     * rather than throwing.
     */
    private void create() {
        if (this.user != null)
            return;
        String str = MmkvUtilKt.getMkvInstance().decodeString(StorageConstants.USER, "");
        if (TextUtils.isEmpty(str)) {
            user = new JSONObject();
        } else {
            try {
                user = JSONObject.parseObject(str);
            } catch (Exception e) {
                user = new JSONObject();
            }
        }
    }

    public void setValue(String key, Object value) {
        create();
        this.user.put(key, value);
        MmkvUtilKt.getMkvInstance().encode(StorageConstants.USER, this.user.toJSONString());
    }

    /**
     * The overload is chosen by the type of the default. A key present with a null value gives 0,
     * 0L or false, or null for the String form, not def.
     */
    public int getValue(String key, int def) {
        create();
        if (this.user.containsKey(key)) {
            return this.user.getIntValue(key);
        }
        return def;
    }

    public long getValue(String key, long def) {
        create();
        if (this.user.containsKey(key)) {
            return this.user.getLongValue(key);
        }
        return def;
    }

    public String getValue(String key, String def) {
        create();
        if (this.user.containsKey(key)) {
            return this.user.getString(key);
        }
        return def;
    }

    public boolean getValue(String key, boolean def) {
        create();
        if (this.user.containsKey(key)) {
            return this.user.getBooleanValue(key);
        }
        return def;
    }

    public void delete(String key) {
        create();
        // Storage is rewritten only when the key existed, so deleting an unknown key leaves it as
        // it is.
        if (this.user.containsKey(key)) {
            this.user.remove(key);
            MmkvUtilKt.getMkvInstance().encode(StorageConstants.USER, this.user.toJSONString());
        }
    }

}
