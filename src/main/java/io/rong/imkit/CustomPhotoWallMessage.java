package io.rong.imkit;

import com.alibaba.fastjson.JSONObject;

import io.rong.imlib.model.MessageContent;

/**
 * Several private photos ("PPics") or videos ("PVideos") sent at once. The content is the
 * PhotoWallMediaBean list as JSON; the lock state of each is in the message expansion.
 */
public class CustomPhotoWallMessage extends MessageContent {
    public static final String OBJECT_NAME = "custom_photo_wall";
    private String type;
    private String content;

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    @Override
    public JSONObject encode() {
        JSONObject json = new JSONObject();
        json.put("type", type);
        json.put("content", content);
        return json;
    }

    @Override
    public void decode(JSONObject json) {
        type = json.getString("type");
        content = json.getString("content");
    }
}
