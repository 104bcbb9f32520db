package com.solrolin.customer.message.notify;

/**
 * The pinned flag lets one event type report both pinning and unpinning. The constructor's
 * appUserId argument is stored as appUid.
 */
public class UserPinedToTopEvent {

    private String appUid;
    private String pinedUserId;
    private boolean pinned;

    public String getAppUid() {
        return appUid;
    }

    public void setAppUid(String appUid) {
        this.appUid = appUid;
    }


    public String getPinedUserId() {
        return pinedUserId;
    }

    public void setPinedUserId(String pinedUserId) {
        this.pinedUserId = pinedUserId;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public UserPinedToTopEvent(String appUserId, String pinedUserId, boolean pinned) {
        this.appUid = appUserId;
        this.pinedUserId = pinedUserId;
        this.pinned = pinned;
    }
}
