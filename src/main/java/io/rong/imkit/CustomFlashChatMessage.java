/*
 * Encodes to an empty JSON object and ignores whatever it decodes, so nothing travels in the
 * message body; OBJECT_NAME is its only distinguishing data.
 */
package io.rong.imkit;

import com.alibaba.fastjson.JSONObject;

import io.rong.imlib.model.MessageContent;

/**
 * A flash chat request; it carries nothing, the nickname it names is in the message expansion
 * ("nickName").
 */
public class CustomFlashChatMessage extends MessageContent {
    public static final String OBJECT_NAME = "custom_flash_chat";

    @Override
    public JSONObject encode() {
        return new JSONObject();
    }

    @Override
    public void decode(JSONObject json) {
    }
}
