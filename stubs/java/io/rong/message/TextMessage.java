/*
 * Stand-in for the IM SDK's text message (io.rong.message).
 */
package io.rong.message;

import com.alibaba.fastjson.JSONObject;

import io.rong.imlib.model.MessageContent;

public class TextMessage extends MessageContent {
    /**
     * The SDK registers its text type under "RC:TxtMsg", so stored object names differ from this
     * stub's.
     */
    public static final String OBJECT_NAME = "text";
    private String content;

    public static TextMessage obtain(String text) {
        TextMessage message = new TextMessage();
        message.content = text;
        return message;
    }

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
