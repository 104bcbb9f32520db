/*
 * Adds only its OBJECT_NAME; the content string is stored and coded by CustomContentMessage.
 */
package io.rong.imkit;

/**
 * A gift sent in the chat; the content is a GiftMessageBean as JSON.
 */
public class CustomTipGiftMessage extends CustomContentMessage {
    public static final String OBJECT_NAME = "custom_tip_gift";
}
