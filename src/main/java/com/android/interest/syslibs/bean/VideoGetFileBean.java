/*
 * Bundles three GetFileBean slots (public, private and preview) behind plain accessors, with no
 * parsing; unset slots stay null.
 */
package com.android.interest.syslibs.bean;

import java.io.Serializable;

/**
 * Java serialization of an instance succeeds only if the GetFileBean object in each non-null slot
 * is itself serializable.
 */
public class VideoGetFileBean implements Serializable{
    private GetFileBean public_file;
    private GetFileBean private_file;
    private GetFileBean preview_file;

    public GetFileBean getPublic_file() {
        return public_file;
    }

    public void setPublic_file(GetFileBean public_file) {
        this.public_file = public_file;
    }

    public GetFileBean getPrivate_file() {
        return private_file;
    }

    public void setPrivate_file(GetFileBean private_file) {
        this.private_file = private_file;
    }

    public GetFileBean getPreview_file() {
        return preview_file;
    }

    public void setPreview_file(GetFileBean preview_file) {
        this.preview_file = preview_file;
    }
}
