package com.solrolin.customer.me.model;

import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.http.api.IJson;

/**
 * The bound flag and phone number read from one entry of BindAuthData.
 */
public class BindBean implements IJson {

    private boolean bound;
    private String phone_number;

    public boolean isBound() {
        return bound;
    }

    public void setBound(boolean bound) {
        this.bound = bound;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    /**
     * Reads both keys on every call. bound becomes false and phone_number null when its key is
     * absent.
     */
    @Override
    public void parse(JSONObject jsonObject) {
        bound = jsonObject.getBooleanValue("bound");
        phone_number = jsonObject.getString("phone_number");
    }
}
