package io.rong.imkit;

import com.alibaba.fastjson.JSONObject;

import io.rong.imlib.model.MessageContent;

/**
 * The notice that the two users of the chat matched; the content is a MatchSuccessImBean as JSON.
 */
public class MatchSuccessMessage extends MessageContent {
    public static final String OBJECT_NAME = "match_success";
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
