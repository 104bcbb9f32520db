/*
 * Adds only its OBJECT_NAME; the cover uri is stored and coded by CustomMediaMessage.
 */
package io.rong.imkit;

/**
 * A private (pay to view) photo. The remote uri is its blurred cover; the photo itself and its lock state are in the message expansion.
 */
public class CustomTipMessage extends CustomMediaMessage {
    public static final String OBJECT_NAME = "custom_tip";
}
