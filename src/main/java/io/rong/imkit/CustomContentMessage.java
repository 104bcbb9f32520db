/*
 * Stores everything in one string that encode writes and decode reads under the same key, so a
 * round trip returns the string unchanged. Subclasses add their own type name, and they can add
 * keys by extending encode and decode.
 */
package io.rong.imkit;

import com.alibaba.fastjson.JSONObject;

import io.rong.imlib.model.MessageContent;

/**
 * A message whose content is one JSON string that its item provider parses.
 */
public abstract class CustomContentMessage extends MessageContent {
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
        // A missing content key leaves content null.
        content = json.getString("content");
    }
}
