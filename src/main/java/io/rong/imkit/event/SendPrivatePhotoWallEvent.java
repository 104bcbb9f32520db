/*
 * Event for sending private photo-wall items: a list of ids, a list of media beans, a media type
 * string and a hasUrl flag. It has no constructor, so each field stays null or false until its
 * setter is called. Nothing ties the length of the id list to that of the media list.
 */
package io.rong.imkit.event;

import io.rong.imkit.conversation.messgelist.viewmodel.SingleMediaInfoBean;

import java.util.List;

/**
 * event中包含一个List<SingleMediaInfoBean>的列表
 */

public class SendPrivatePhotoWallEvent {

    private List<String> id;
    private List<SingleMediaInfoBean> medias;
    String mediaType;
    boolean hasUrl;


    public List<String> getId() {
        return id;
    }

    public void setId(List<String> id) {
        this.id = id;
    }

    public List<SingleMediaInfoBean> getMedias() {
        return medias;
    }

    public void setMedias(List<SingleMediaInfoBean> medias) {
        this.medias = medias;
    }

    public boolean isHasUrl() {
        return hasUrl;
    }

    public void setHasUrl(boolean hasUrl) {
        this.hasUrl = hasUrl;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }
}
