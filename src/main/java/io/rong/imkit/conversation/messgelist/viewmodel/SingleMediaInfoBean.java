package io.rong.imkit.conversation.messgelist.viewmodel;

/**
 * One photo or video of a photo wall to send (SendPrivatePhotoWallEvent).
 */
public class SingleMediaInfoBean {
}
