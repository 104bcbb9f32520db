/*
 * Stand-in for the IM SDK's conversation model (io.rong.imlib.model).
 */
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        /**
         * Only private chats exist in this stub; the SDK also has group, chat room and system
         * conversations.
         */
        PRIVATE
    }
}
