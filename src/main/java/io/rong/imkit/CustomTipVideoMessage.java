/*
 * Adds only its OBJECT_NAME; the blurred cover uri is stored and coded by CustomMediaMessage.
 */
package io.rong.imkit;

/**
 * A private (pay to view) video. The remote uri is its blurred cover; the video itself and its lock state are in the message expansion.
 */
public class CustomTipVideoMessage extends CustomMediaMessage {
    public static final String OBJECT_NAME = "custom_tip_video";
}
