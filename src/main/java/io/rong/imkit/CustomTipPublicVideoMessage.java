/*
 * Adds only its OBJECT_NAME; the cover uri is stored and coded by CustomMediaMessage.
 */
package io.rong.imkit;

/**
 * A free video. The remote uri is its cover; the video and its duration are in the message expansion.
 */
public class CustomTipPublicVideoMessage extends CustomMediaMessage {
    public static final String OBJECT_NAME = "custom_tip_public_video";
}
