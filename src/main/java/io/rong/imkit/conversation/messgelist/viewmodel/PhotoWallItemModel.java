/*
 * Holds one item of a private photo wall: preview and full URLs, video path and length, album id,
 * message id, state and whether the local user sent it. Fields come either from a JSON object
 * through parse or one at a time through the setters. parse fills seven of them, while public_url,
 * message_id, media_type and isSender are set only by their setters.
 */
package io.rong.imkit.conversation.messgelist.viewmodel;

import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.http.api.IJson;

public class PhotoWallItemModel implements IJson {
    private String preview_url;
    private String public_url;

    private String realImageUrl;
    private String videoPath;
    private String album_id;
    private String message_id;
    private String times;
    private String media_type;
    /**
     * Read with getLongValue in parse, so it is 0 when the JSON has no "videotime" key.
     */
    private long videoTime;
    private String state  ;
    private boolean isSender;

    public String getPublic_url() {
        return public_url;
    }

    public void setPublic_url(String public_url) {
        this.public_url = public_url;
    }

    public String getPreview_url() {
        return preview_url;
    }

    public void setPreview_url(String preview_url) {
        this.preview_url = preview_url;
    }

    public String getRealImageUrl() {
        return realImageUrl;
    }

    public void setRealImageUrl(String realImageUrl) {
        this.realImageUrl = realImageUrl;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    /**
     * The private url an unlock stores for an item ("private_url" in the expansion's medias): the
     * photo or the video the item opens.
     */
    public void setPrivate_url(String private_url) {
        // Both fields take the same value, so whichever of setPrivate_url, setRealImageUrl or
        // setVideoPath runs last decides what each getter returns.
        realImageUrl = private_url;
        videoPath = private_url;
    }

    public String getAlbum_id() {
        return album_id;
    }

    public void setAlbum_id(String album_id) {
        this.album_id = album_id;
    }

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getMedia_type() {
        return media_type;
    }

    public void setMedia_type(String media_type) {
        this.media_type = media_type;
    }

    public long getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(long videoTime) {
        this.videoTime = videoTime;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public boolean isSender() {
        return isSender;
    }

    public void setSender(boolean sender) {
        isSender = sender;
    }

    @Override
    public void parse(JSONObject obj) {
        // A null object returns at once and keeps every field as it was.
        if (obj == null) return;
        // Each assignment below replaces its field even when the key is absent, and getString then
        // stores null.
        preview_url = obj.getString("previewurl");
        realImageUrl = obj.getString("realimageurl");
        videoPath = obj.getString("video_path");
        times = obj.getString("times");
        videoTime = obj.getLongValue("videotime");
        // The album id is read from the "privateId" key, not from a key named after the field.
        album_id = obj.getString("privateId");
        state = obj.getString("state");
    }
}
