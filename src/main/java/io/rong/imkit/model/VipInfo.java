/*
 * Holds a user's VIP, online and flash-chat flags along with an id, filled from a JSON object by
 * parse or through the setters.
 */
package io.rong.imkit.model;

import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.http.api.IJson;

public class VipInfo implements IJson {
    private boolean vip;
    private String id;
    private boolean online;
    private boolean flashchat;

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isFlashchat() {
        return flashchat;
    }

    public void setFlashchat(boolean flashchat) {
        this.flashchat = flashchat;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    @Override
    public void parse(JSONObject obj) {
        // obj must not be null, since it is used without a check. getBooleanValue yields false for
        // a missing key, while getString leaves id null.
        vip = obj.getBooleanValue("vip");
        id = obj.getString("id");
        online = obj.getBooleanValue("online");
        flashchat = obj.getBooleanValue("flashchat");
    }
}
