/*
 * Stand-in for the IM SDK's message (io.rong.imlib.model): one message of a conversation, as
 * the IM service keeps it (its id, uid, direction seen from this side, content and expansion),
 * and its send state on this client.
 */
package io.rong.imlib.model;

import java.util.HashMap;

/**
 * No sender, send or receive time, or canIncludeExpansion in this stub, unlike the SDK's Message.
 */
public class Message {
    private Conversation.ConversationType conversationType;
    private String targetId;
    private int messageId;
    private String uId;
    private MessageDirection messageDirection;
    private SentStatus sentStatus = SentStatus.SENT;
    private MessageContent content;
    private HashMap<String, String> expansion;

    /** A new message to send to targetId. */
    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message message = new Message();
        message.targetId = targetId;
        message.conversationType = type;
        message.content = content;
        message.messageDirection = MessageDirection.SEND;
        return message;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    /** The IM service's number for the message; a negative one until it has stored it. */
    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    /** The IM service's id for the message; null until it has stored it. */
    public String getUId() {
        return uId;
    }

    public void setUId(String uId) {
        this.uId = uId;
    }

    public MessageDirection getMessageDirection() {
        return messageDirection;
    }

    public void setMessageDirection(MessageDirection messageDirection) {
        this.messageDirection = messageDirection;
    }

    public SentStatus getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(SentStatus sentStatus) {
        this.sentStatus = sentStatus;
    }

    public MessageContent getContent() {
        return content;
    }

    /** Keys the IM service keeps beside the content (the state of paid media, say); may be null. */
    public HashMap<String, String> getExpansion() {
        return expansion;
    }

    public void setExpansion(HashMap<String, String> expansion) {
        this.expansion = expansion;
    }

    public enum MessageDirection {
        SEND, RECEIVE
    }

    public enum SentStatus {
        SENDING, SENT, FAILED
    }
}
