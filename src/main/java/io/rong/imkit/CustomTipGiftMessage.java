package io.rong.imkit;

import com.alibaba.fastjson.JSONObject;

import io.rong.imlib.model.MessageContent;

/**
 * A gift sent in the chat; the content is a GiftMessageBean as JSON.
 */
public class CustomTipGiftMessage extends MessageContent {
    public static final String OBJECT_NAME = "custom_tip_gift";
    private String content;

    public String getContent() {
        return content;
    }

    @Override
    public JSONObject encode() {
        JSONObject json = new JSONObject();
        json.put("content", content);
        return json;
    }

    @Override
    public void decode(JSONObject json) {
        content = json.getString("content");
    }
}
