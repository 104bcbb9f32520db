/*
 * Declares an empty class with no fields, methods or behavior.
 */
package io.rong.imkit.conversation;

public class ConversationActivity {}
