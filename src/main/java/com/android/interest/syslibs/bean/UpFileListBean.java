/*
 * Groups three UpFileBean slots (private, preview and public) behind accessors. It is not
 * Serializable and has no parse, so callers set each slot, and any slot left unset stays null.
 */
package com.android.interest.syslibs.bean;

public class UpFileListBean {
    UpFileBean private_attrs;
    UpFileBean preview_attrs;
    UpFileBean public_attrs;

    public UpFileBean getPrivate_attrs() {
        return private_attrs;
    }

    public void setPrivate_attrs(UpFileBean private_attrs) {
        this.private_attrs = private_attrs;
    }

    public UpFileBean getPreview_attrs() {
        return preview_attrs;
    }

    public void setPreview_attrs(UpFileBean preview_attrs) {
        this.preview_attrs = preview_attrs;
    }

    public UpFileBean getPublic_attrs() {
        return public_attrs;
    }

    public void setPublic_attrs(UpFileBean public_attrs) {
        this.public_attrs = public_attrs;
    }
}
