/*
 * A mutable holder for one profile photo slot, with plain getters and setters and no logic.
 */
package com.solrolin.customer.account.bean;

/**
 * One photo slot of a profile: its name, the photo url (remote or local), whether it holds a photo, and its upload state (1 uploading, 2 failed, 3 uploaded).
 */
public class PhotoSelectBean {
    private String name;
    private String url;
    private boolean select;
    /**
     * Defaults to 0 until a state is set, which is none of the three states listed above.
     */
    private int uploading;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getUploading() {
        return uploading;
    }

    public void setUploading(int uploading) {
        this.uploading = uploading;
    }
}
