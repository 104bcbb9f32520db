/*
 * Carries only the message's uid, which is final and set once in the constructor, so a receiver
 * has to look the message up itself.
 */
package io.rong.imkit.event;

/**
 * Posted once the expansion (lock state) of a message has changed, so the conversation shows it
 * again.
 */
public class MessageStateChangeEvent {
    private final String messageUId;

    public MessageStateChangeEvent(String messageUId) {
        this.messageUId = messageUId;
    }

    public String getMessageUId() {
        return messageUId;
    }
}
