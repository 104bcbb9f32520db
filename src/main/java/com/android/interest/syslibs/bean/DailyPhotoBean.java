/*
 * Mutable holder; both fields are null until set, and getters return the stored strings as they
 * are, unchecked.
 */
package com.android.interest.syslibs.bean;

/**
 * One of the daily photos offered in a chat: its id and image url.
 */
public class DailyPhotoBean {
    private String id;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
