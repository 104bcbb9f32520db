/*
 * Bundles the user, the pinned user and the new pinned state into one object. Every field also has
 * a setter, so the object stays mutable after it is built.
 */
package com.solrolin.customer.message.notify;

/**
 * The pinned flag lets one event type report both pinning and unpinning. The constructor's
 * appUserId argument is stored as appUid.
 */
public class UserPinnedToTopEvent {

    private String appUid;
    private String pinnedUserId;
    private boolean pinned;

    public String getAppUid() {
        return appUid;
    }

    public void setAppUid(String appUid) {
        this.appUid = appUid;
    }


    public String getPinnedUserId() {
        return pinnedUserId;
    }

    public void setPinnedUserId(String pinnedUserId) {
        this.pinnedUserId = pinnedUserId;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    /**
     * This is the only constructor, so every event starts with all three values set and there is
     * no no-argument way to build one.
     */
    public UserPinnedToTopEvent(String appUserId, String pinnedUserId, boolean pinned) {
        this.appUid = appUserId;
        this.pinnedUserId = pinnedUserId;
        this.pinned = pinned;
    }
}
