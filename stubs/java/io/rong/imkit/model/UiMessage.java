/*
 * Stand-in for the IM kit's message on screen (io.rong.imkit.model): a message of the list and
 * what the list shows of it.
 */
package io.rong.imkit.model;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.HashMap;

public class UiMessage {
    /** getState: the message is being sent, is sent (or was received), or failed to send. */
    public static final int STATE_SENDING = 1;
    public static final int STATE_NORMAL = 2;
    public static final int STATE_FAILED = 3;
    private Message message;
    private String destructTime;

    public UiMessage(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public MessageContent getContent() {
        return message.getContent();
    }

    public String getTargetId() {
        return message.getTargetId();
    }

    public int getMessageId() {
        return message.getMessageId();
    }

    /** The message's expansion itself (not a copy). */
    public HashMap<String, String> getExpansion() {
        return message.getExpansion();
    }

    public int getState() {
        switch (message.getSentStatus()) {
            case SENDING:
                return STATE_SENDING;
            case FAILED:
                return STATE_FAILED;
            default:
                return STATE_NORMAL;
        }
    }

    /** What a burn-after-reading message has left to live (ms), while it counts down; else null. */
    public void setDestructTime(String destructTime) {
        this.destructTime = destructTime;
    }
}
