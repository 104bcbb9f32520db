/*
 * Holds five privilege values, a vip flag and four counters, filled from a JSON object by parse;
 * each one uses the same JSON key that PrivillegesBean reads for its matching field.
 */
package com.android.interest.syslibs.bean;

import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.http.api.IJson;

public class PrivillegeChildBean implements IJson {

    private int flash_chat_count;
    private int like_count;
    private int match_count;
    private int unlock_wlm_count;
    private boolean vip;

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

    public int getFlash_chat_count() {
        return flash_chat_count;
    }

    public void setFlash_chat_count(int flash_chat_count) {
        this.flash_chat_count = flash_chat_count;
    }


    /**
     * Overwrites every field on each call and needs a non-null argument. fastjson's
     * getBooleanValue and getIntValue give false and 0 for a missing or null key, so {"vip":true}
     * sets vip and leaves all four counts at 0.
     */
    @Override
    public void parse(JSONObject json) {
        vip = json.getBooleanValue("vip");
        like_count=json.getIntValue("like_count");
        unlock_wlm_count=json.getIntValue("unlock_wlm_count");
        match_count=json.getIntValue("match_count");
        flash_chat_count=json.getIntValue("flash_chat_count");
    }
}
