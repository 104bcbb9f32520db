/*
 * Fills a media entry from JSON in parse, whose keys are camelCase, unlike the snake case keys of
 * the other beans. Setters for every field let an entry also be built in code.
 */
package io.rong.imkit.conversation.messgelist.viewmodel;

import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.http.api.IJson;

/**
 * One photo or video of a photo wall message, as its content lists them: its public picture (the
 * album one first) and, for a video, its length in milliseconds.
 */
public class PhotoWallMediaBean implements IJson {
    private String albumUrl;
    private String publicUrl;
    private String albumId;
    private long duration;

    public String getAlbumUrl() {
        return albumUrl;
    }

    public void setAlbumUrl(String albumUrl) {
        this.albumUrl = albumUrl;
    }

    public String getPublicUrl() {
        return publicUrl;
    }

    public void setPublicUrl(String publicUrl) {
        this.publicUrl = publicUrl;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public void parse(JSONObject obj) {
        // albumUrl and publicUrl are stored separately, and this class never picks between them;
        // choosing which one to show is left to the caller.
        albumUrl = obj.getString("albumUrl");
        publicUrl = obj.getString("publicUrl");
        albumId = obj.getString("albumId");
        // A missing duration reads as 0, which is also the value a photo has. A 90 second video
        // carries 90000.
        duration = obj.getLongValue("duration");
    }
}
