/*
 * Holds a boost flag and its expiry time, both read from a fastjson object.
 */
package com.android.interest.syslibs.bean;

import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.http.api.IJson;

public class BoostConfigBean implements IJson {
    private boolean is_boost;
    private long boost_expired_time;

    public boolean isIs_boost() {
        return is_boost;
    }

    public void setIs_boost(boolean is_boost) {
        this.is_boost = is_boost;
    }

    public long getBoost_expired_time() {
        return boost_expired_time;
    }

    public void setBoost_expired_time(long boost_expired_time) {
        this.boost_expired_time = boost_expired_time;
    }

    @Override
    public void parse(JSONObject data) {
        // Both keys are read without any containsKey or null check. A missing key gives false or 0
        // from the ...Value getters, which overwrites earlier values.
        is_boost = data.getBooleanValue("is_boost");
        boost_expired_time = data.getLongValue("boost_expired_time");

    }
}
