/*
 * Holds a privilege snapshot: vip status and its expiry, several usage counters, a subscription
 * name and profile-completion flags. parse fills all of them in one pass from a JSON object.
 * Nothing is derived locally; each field mirrors one JSON key of the same name, and the setters
 * let callers change values after parsing.
 */
package com.android.interest.syslibs.bean;

import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.http.api.IJson;

public class PrivillegesBean implements IJson {

    private boolean vip;
    private int like_count;   //likeable count
    private int unlock_wlm_count; //Unlock who likes me count
    /**
     * Kept apart from unlock_wlm_count; parse reads the two from different keys, and nothing here
     * keeps them consistent.
     */
    private boolean unlock_wlm;
    private int match_count;   //Match count
    private int unlock_photo_count; //Unlock photo count
    private int unlock_video_count;
    private int flash_chat_count; //FlashChat count
    /**
     * Null whenever the JSON omits current_subscription or sends null, so callers must check it
     * before use.
     */
    private String current_subscription;
    private int privileges_count;   //User Privileges count
    /**
     * Read as a long, so values beyond the int range survive, and it is 0 when the key is missing.
     * vip_expired_str is a separate text read from its own key and is not derived from this
     * number.
     */
    private long vip_expired_at;
    private String vip_expired_str;
    private int like_me_count;   //likeMe count
    /**
     * A long copied straight from JSON, 0 when absent; this class never compares it with a clock.
     */
    private long refresh_match_count_time;
    private boolean about_me_filled;
    private boolean about_me_fill_gift;
    /**
     * Set independently of about_me_fill_gift, so a non-zero count can arrive alongside a false
     * flag.
     */
    private int about_me_fill_gift_count;

    public boolean isAbout_me_fill_gift() {
        return about_me_fill_gift;
    }

    public void setAbout_me_fill_gift(boolean about_me_fill_gift) {
        this.about_me_fill_gift = about_me_fill_gift;
    }

    public int getAbout_me_fill_gift_count() {
        return about_me_fill_gift_count;
    }

    public void setAbout_me_fill_gift_count(int about_me_fill_gift_count) {
        this.about_me_fill_gift_count = about_me_fill_gift_count;
    }

    public int getLike_me_count() {
        return like_me_count;
    }

    public void setLike_me_count(int like_me_count) {
        this.like_me_count = like_me_count;
    }

    public long getRefresh_match_count_time() {
        return refresh_match_count_time;
    }

    public void setRefresh_match_count_time(long refresh_match_count_time) {
        this.refresh_match_count_time = refresh_match_count_time;
    }

    public boolean isAbout_me_filled() {
        return about_me_filled;
    }

    public void setAbout_me_filled(boolean about_me_filled) {
        this.about_me_filled = about_me_filled;
    }

    public long getVip_expired_at() {
        return vip_expired_at;
    }

    public void setVip_expired_at(long vip_expired_at) {
        this.vip_expired_at = vip_expired_at;
    }

    public String getVip_expired_str() {
        return vip_expired_str;
    }

    public void setVip_expired_str(String vip_expired_str) {
        this.vip_expired_str = vip_expired_str;
    }

    public int getPrivileges_count() {
        return privileges_count;
    }

    public void setPrivileges_count(int privileges_count) {
        this.privileges_count = privileges_count;
    }

    public int getUnlock_wlm_count() {
        return unlock_wlm_count;
    }

    public void setUnlock_wlm_count(int unlock_wlm_count) {
        this.unlock_wlm_count = unlock_wlm_count;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public boolean isUnlock_wlm() {
        return unlock_wlm;
    }

    public void setUnlock_wlm(boolean unlock_wlm) {
        this.unlock_wlm = unlock_wlm;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public int getMatch_count() {
        return match_count;
    }

    public void setMatch_count(int match_count) {
        this.match_count = match_count;
    }

    public int getUnlock_photo_count() {
        return unlock_photo_count;
    }

    public void setUnlock_photo_count(int unlock_photo_count) {
        this.unlock_photo_count = unlock_photo_count;
    }

    public int getUnlock_video_count() {
        return unlock_video_count;
    }

    public void setUnlock_video_count(int unlock_video_count) {
        this.unlock_video_count = unlock_video_count;
    }

    public int getFlash_chat_count() {
        return flash_chat_count;
    }

    public void setFlash_chat_count(int flash_chat_count) {
        this.flash_chat_count = flash_chat_count;
    }

    public String getCurrent_subscription() {
        return current_subscription;
    }

    public void setCurrent_subscription(String current_subscription) {
        this.current_subscription = current_subscription;
    }

    /**
     * Assigns every field on each call, so a reused instance keeps nothing from an earlier
     * response. For absent or null keys, fastjson gives false for booleans, 0 for ints and longs
     * and null for strings. For example, {"vip":true,"like_count":5} yields like_count 5,
     * match_count 0 and current_subscription null.
     */
    @Override
    public void parse(JSONObject json) {
        vip = json.getBooleanValue("vip");
        unlock_wlm = json.getBooleanValue("unlock_wlm");
        // If a numeric value cannot be converted, fastjson throws. The assignments after that
        // point do not run, so the instance is left partly old and partly new.
        like_count = json.getIntValue("like_count");
        unlock_wlm_count = json.getIntValue("unlock_wlm_count");
        match_count = json.getIntValue("match_count");
        unlock_photo_count = json.getIntValue("unlock_photo_count");
        unlock_video_count = json.getIntValue("unlock_video_count");
        flash_chat_count = json.getIntValue("flash_chat_count");
        current_subscription = json.getString("current_subscription");

        privileges_count = json.getIntValue("privileges_count");
        vip_expired_at = json.getLongValue("vip_expired_at");
        vip_expired_str = json.getString("vip_expired_str");
        like_me_count = json.getIntValue("like_me_count");
        refresh_match_count_time = json.getLongValue("refresh_match_count_time");

        // These flags default to false when absent, so a response without them reads as not filled
        // and no gift.
        about_me_filled=json.getBooleanValue("about_me_filled");
        about_me_fill_gift=json.getBooleanValue("about_me_fill_gift");
        about_me_fill_gift_count = json.getIntValue("about_me_fill_gift_count");
    }

}
