/*
 * parse is the only setter: it fills three strings from snake_case keys. Each getter returns null
 * until parse runs, or when its key is absent.
 */
package com.solrolin.customer.me.model;

import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.http.api.IJson;

/**
 * The signed-in staff member's account (manage/auth/me): display name, staff id and work mode.
 */
public class CustomerDetailBean implements IJson {

    private String userName;
    private String staffId;
    private String workMode;

    public String getUserName() {
        return userName;
    }

    public String getStaffId() {
        return staffId;
    }

    public String getWorkMode() {
        return workMode;
    }

    @Override
    public void parse(JSONObject json) {
        // A null object leaves the fields as they were.
        if (json == null) {
            return;
        }
        userName = json.getString("user_name");
        staffId = json.getString("staff_id");
        workMode = json.getString("work_mode");
    }
}
