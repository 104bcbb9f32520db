/*
 * Parses payout account details from JSON: an image URL, okx_uid, email, phone, M-Pesa account and
 * first and last names, and the list of available method strings. parse assigns the seven string
 * fields on every call, so an absent key sets its field to null, and it rebuilds availableMethods
 * from scratch. payout_method is set only through its setter.
 */
package com.solrolin.customer.me.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.http.api.IJson;

import java.util.ArrayList;
import java.util.List;

public class PaymentInfoBean implements IJson {

    /**
     * Filled from the key "img_url".
     */
    private String imgUrl;
    private String okx_uid;
    private String email;
    private String phone;
    private String mpesa_account;
    private String mpesa_first_name;
    private String mpesa_last_name;
    private List<String> availableMethods;
    private String payout_method;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getOkx_uid() {
        return okx_uid;
    }

    public void setOkx_uid(String okx_uid) {
        this.okx_uid = okx_uid;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMpesa_account() {
        return mpesa_account;
    }

    public void setMpesa_account(String mpesa_account) {
        this.mpesa_account = mpesa_account;
    }

    public String getMpesa_first_name() {
        return mpesa_first_name;
    }

    public void setMpesa_first_name(String mpesa_first_name) {
        this.mpesa_first_name = mpesa_first_name;
    }

    public String getMpesa_last_name() {
        return mpesa_last_name;
    }

    public void setMpesa_last_name(String mpesa_last_name) {
        this.mpesa_last_name = mpesa_last_name;
    }

    public List<String> getAvailableMethods() {
        return availableMethods;
    }

    public void setAvailableMethods(List<String> availableMethods) {
        this.availableMethods = availableMethods;
    }

    public String getPayout_method() {
        return payout_method;
    }

    public void setPayout_method(String payout_method) {
        this.payout_method = payout_method;
    }

    @Override
    public void parse(JSONObject json) {
        // A null object leaves every field, availableMethods included, as it was.
        if (json == null) {
            return;
        }

        // No containsKey checks here: each missing key replaces the old value with null.
        imgUrl = json.getString("img_url");
        okx_uid = json.getString("okx_uid");
        email = json.getString("email");
        phone = json.getString("phone");
        mpesa_account = json.getString("mpesa_account");
        mpesa_first_name = json.getString("mpesa_first_name");
        mpesa_last_name = json.getString("mpesa_last_name");

        // A new list on each call, so after parsing a non-null object availableMethods is never
        // null, even with no "available_methods" key; a list from an earlier parse or setter is
        // dropped, not changed.
        availableMethods = new ArrayList<>();

        JSONArray arr = json.getJSONArray("available_methods");
        if (arr != null && !arr.isEmpty()) {
            // Items are read in order as strings; a non-string item becomes its string form, so 5
            // becomes "5", and a JSON null stays a null entry.
            for (int index = 0; index < arr.size(); index++) {
                String method = arr.getString(index);
                availableMethods.add(method);
            }
        }
    }
}
