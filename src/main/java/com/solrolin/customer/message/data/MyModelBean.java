/*
 * Copies three string fields from JSON in parse. The key model_uid maps to modelUid, and the other
 * keys are their field names in snake case. A missing key leaves its field null.
 */
package com.solrolin.customer.message.data;

import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.http.api.IJson;

/**
 * One of my models (the personas I chat as, manage/chat/my-models): its uid, name and avatar.
 */
public class MyModelBean implements IJson {
    private String modelUid;
    private String nickName;
    private String avatar;

    public String getModelUid() {
        return modelUid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    @Override
    public void parse(JSONObject obj) {
        modelUid = obj.getString("model_uid");
        nickName = obj.getString("nick_name");
        avatar = obj.getString("avatar");
    }
}
