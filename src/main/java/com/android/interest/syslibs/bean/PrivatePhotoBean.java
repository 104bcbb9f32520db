/*
 * Mutable holder; the strings start null, duration at 0 and selected at false, and no setter
 * checks its value. Every field is a String or a primitive, so default Java serialization covers
 * the whole object.
 */
package com.android.interest.syslibs.bean;

import java.io.Serializable;

/**
 * A private photo or video of a persona: its urls (preview, blurred public and private), media type ("image" or "video"), duration in milliseconds, and whether it is chosen. Serializable, as lists of it are passed between screens.
 */
public class PrivatePhotoBean implements Serializable {
    private String id;
    private String preview_url;
    private String public_url;
    private String private_url;
    /**
     * A free string here; nothing in this class restricts it to certain values.
     */
    private String media_type;
    /**
     * Stored as a long, so a zero duration can't be told apart from one that was never set.
     */
    private long duration;
    /**
     * Not transient, so a choice made on one screen survives serialization to the next.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPreview_url() {
        return preview_url;
    }

    public void setPreview_url(String preview_url) {
        this.preview_url = preview_url;
    }

    public String getPublic_url() {
        return public_url;
    }

    public void setPublic_url(String public_url) {
        this.public_url = public_url;
    }

    public String getPrivate_url() {
        return private_url;
    }

    public void setPrivate_url(String private_url) {
        this.private_url = private_url;
    }

    public String getMedia_type() {
        return media_type;
    }

    public void setMedia_type(String media_type) {
        this.media_type = media_type;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
