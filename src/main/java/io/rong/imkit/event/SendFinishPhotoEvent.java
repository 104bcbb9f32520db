package io.rong.imkit.event;

/**
 * Posted once a photo was sent to the chat user from the big image screen.
 */
public class SendFinishPhotoEvent {
}
