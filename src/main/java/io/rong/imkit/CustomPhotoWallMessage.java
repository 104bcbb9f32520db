/*
 * Extends the content message with a type field. encode takes the parent's JSON and adds type, and
 * decode calls the parent first and then reads type, so both keys travel in one object.
 */
package io.rong.imkit;

import com.alibaba.fastjson.JSONObject;

/**
 * Several private photos ("PPics") or videos ("PVideos") sent at once. The content is the
 * PhotoWallMediaBean list as JSON; the lock state of each is in the message expansion.
 */
public class CustomPhotoWallMessage extends CustomContentMessage {
    public static final String OBJECT_NAME = "custom_photo_wall";
    private String type;

    public String getType() {
        return type;
    }

    @Override
    public JSONObject encode() {
        // Starting from super's JSON keeps the content key; building a new object here would drop
        // the media list.
        JSONObject json = super.encode();
        json.put("type", type);
        return json;
    }

    @Override
    public void decode(JSONObject json) {
        super.decode(json);
        type = json.getString("type");
    }
}
