/*
 * Stand-in for the IM SDK's message content base class (io.rong.imlib.model): what a message
 * carries, kept by the IM service as JSON under the type's registered object name
 * (RongIMClient.registerMessageType).
 */
package io.rong.imlib.model;

import com.alibaba.fastjson.JSONObject;

/**
 * The SDK's content encodes to bytes and is Parcelable; here it is JSON only.
 */
public abstract class MessageContent {

    /** This content's fields, as the IM service stores them. */
    public abstract JSONObject encode();

    /** Reads the fields that encode wrote. */
    public abstract void decode(JSONObject json);
}
