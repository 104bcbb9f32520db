/*
 * Parses a work-state JSON object into a schedule string, a current_check integer and a
 * total_seconds count.
 */
package com.solrolin.customer.me.model;

import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.http.api.IJson;

public class CustomerWorkStateBean implements IJson {

    private String schedule;
    private int current_check;
    private long total_seconds;

    public String getSchedule() {
        return schedule;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public int getCurrent_check() {
        return current_check;
    }

    public void setCurrent_check(int current_check) {
        this.current_check = current_check;
    }

    public long getTotal_seconds() {
        return total_seconds;
    }

    public void setTotal_seconds(long total_seconds) {
        this.total_seconds = total_seconds;
    }

    @Override
    public void parse(JSONObject json) {
        // A null object leaves every field as it was.
        if (json == null) {
            return;
        }

        // Each key is read only when present, so a second parse keeps earlier values for missing
        // keys; a key mapped to null still overwrites, giving null for the string and 0 for the
        // numbers.
        if (json.containsKey("schedule")) {
            schedule = json.getString("schedule");
        }

        if (json.containsKey("current_check")) {
            current_check= json.getIntValue("current_check");
        }

        if (json.containsKey("total_seconds")) {
            total_seconds= json.getLongValue("total_seconds");
        }
    }
}
