/*
 * Stand-in for the IM kit's conversation-list item model (io.rong.imkit.conversationlist.model):
 * the app only names the type.
 */
package io.rong.imkit.conversationlist.model;

public class BaseUiConversation {
}
