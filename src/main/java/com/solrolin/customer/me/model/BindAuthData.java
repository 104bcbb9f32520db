package com.solrolin.customer.me.model;

import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.http.api.IJson;

/**
 * Holds one BindBean for each of the keys apple, phone, facebook and google.
 */
public class BindAuthData implements IJson {

    private BindBean apple;
    private BindBean phone;
    private BindBean facebook;
    private BindBean google;

    public BindBean getApple() {
        return apple;
    }

    public void setApple(BindBean apple) {
        this.apple = apple;
    }

    public BindBean getPhone() {
        return phone;
    }

    public void setPhone(BindBean phone) {
        this.phone = phone;
    }

    public BindBean getFacebook() {
        return facebook;
    }

    public void setFacebook(BindBean facebook) {
        this.facebook = facebook;
    }

    public BindBean getGoogle() {
        return google;
    }

    public void setGoogle(BindBean google) {
        this.google = google;
    }

    /**
     * Every field is replaced with a new BindBean even when its key is absent, so no getter
     * returns null after parse. A missing, null or empty entry leaves bound false and phone_number
     * null.
     */
    @Override
    public void parse(JSONObject jsonObject) {
        apple = new BindBean();
        if (jsonObject.containsKey("apple")) {
            final JSONObject appleJson = jsonObject.getJSONObject("apple");
            // A null or empty object skips parsing and keeps the defaults.
            if (appleJson != null && !appleJson.isEmpty()) {
                apple.parse(appleJson);
            }
        }


        phone = new BindBean();
        if (jsonObject.containsKey("phone")) {
            final JSONObject phoneJson = jsonObject.getJSONObject("phone");
            if (phoneJson != null && !phoneJson.isEmpty()) {
                phone.parse(phoneJson);
            }
        }


        facebook= new BindBean();
        if (jsonObject.containsKey("facebook")) {
            final JSONObject fbJson = jsonObject.getJSONObject("facebook");
            if (fbJson != null && !fbJson.isEmpty()) {
                facebook.parse(fbJson);
            }
        }


        google = new BindBean();
        if (jsonObject.containsKey("google")) {
            final JSONObject googleJson = jsonObject.getJSONObject("google");
            if (googleJson != null && !googleJson.isEmpty()) {
                google.parse(googleJson);
            }
        }


    }
}
