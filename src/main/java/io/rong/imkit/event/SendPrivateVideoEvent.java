/*
 * Event for sending a private video, holding its Uri, a long time value and a hasUrl flag. The
 * constructor sets all three at once, and the setters can replace any of them afterwards.
 */
package io.rong.imkit.event;

import android.net.Uri;

public class SendPrivateVideoEvent {

    Uri path;
    long time;
    boolean hasUrl;

    public boolean isHasUrl() {
        return hasUrl;
    }

    public void setHasUrl(boolean hasUrl) {
        this.hasUrl = hasUrl;
    }

    public SendPrivateVideoEvent(Uri path, long time,boolean hasUrl){
        this.path= path;
        this.time=time;
        this.hasUrl=hasUrl;
    }

    public Uri getPath() {
        return path;
    }

    public void setPath(Uri path) {
        this.path = path;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
