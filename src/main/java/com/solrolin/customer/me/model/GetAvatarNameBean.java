/*
 * Holds three strings that parse copies from JSON keys of the same names. UserDetailActivity reads
 * the url and the nickname.
 */
package com.solrolin.customer.me.model;

import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.http.api.IJson;

/**
 * The id, nickname and avatar URL of a profile (manage/chat/profile/{uid}).
 */
public class GetAvatarNameBean implements IJson {

    private String user_id;
    private String nick_name;
    private String url;

    public String getUser_id() {
        return user_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        // A key that is missing from the JSON leaves its field null.
        user_id = jsonObject.getString("user_id");
        nick_name = jsonObject.getString("nick_name");
        url = jsonObject.getString("url");
    }
}
