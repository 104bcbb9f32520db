/*
 * Adds only its OBJECT_NAME; encoding and decoding of the single uri come from CustomMediaMessage.
 */
package io.rong.imkit;

/**
 * A free photo. The remote uri is the photo; the urls the big image screen opens are in the message expansion.
 */
public class CustomPublicpicTipMessage extends CustomMediaMessage {
    public static final String OBJECT_NAME = "custom_publicpic_tip";
}
