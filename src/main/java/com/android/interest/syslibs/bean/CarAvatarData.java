/*
 * Describes one avatar media item, with a type, a url, a signed id, a video cover and an
 * audit-reject flag, all filled from a fastjson object by parse.
 */
package com.android.interest.syslibs.bean;

import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.http.api.IJson;

public class CarAvatarData implements IJson {
    private int type;
    private String url;
    private String signed_id;

    private String video_cover;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSigned_id() {
        return signed_id;
    }

    public void setSigned_id(String signed_id) {
        this.signed_id = signed_id;
    }

    public String getVideo_cover() {
        return video_cover;
    }

    public void setVideo_cover(String video_cover) {
        this.video_cover = video_cover;
    }

    /**
     * Declared after the other accessors but parsed together with them. It stays false unless the
     * object carries a non-null audit_reject.
     */
    private boolean audit_reject;

    public boolean isAudit_reject() {
        return audit_reject;
    }

    public void setAudit_reject(boolean audit_reject) {
        this.audit_reject = audit_reject;
    }

    @Override
    public void parse(JSONObject data) {
        // These four assignments run unconditionally: a missing string key sets null, and a
        // missing type sets 0.
        url = data.getString("url");
        video_cover = data.getString("video_cover");
        signed_id = data.getString("signed_id");
        type = data.getIntValue("type");
        // Checked for null first because unboxing a null Boolean into the primitive field would
        // throw a NullPointerException.
        if (data.getBoolean("audit_reject") != null) {
            audit_reject = data.getBoolean("audit_reject");
        }

    }
}
