/*
 * Carries the destroyed and locked flags of a photo-wall item and the time it can be unlocked.
 * parse reads nothing from the JSON object, so the values come only from the setters and otherwise
 * stay false, false and 0.
 */
package io.rong.imkit.conversation.messgelist.viewmodel;

import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.http.api.IJson;

public class PhotoWallStateBean implements IJson {
    private boolean isDestroy;// 是否销毁 true销毁 false未销毁
    private boolean isLocked;// 是否锁住 true没解锁 false解锁了
    private long unlockTimestamp;// 何时可解锁

    public boolean isDestroy() {
        return isDestroy;
    }

    public void setDestroy(boolean destroy) {
        isDestroy = destroy;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    public long getUnlockTimestamp() {
        return unlockTimestamp;
    }

    public void setUnlockTimestamp(long unlockTimestamp) {
        this.unlockTimestamp = unlockTimestamp;
    }

    @Override
    public void parse(JSONObject obj) {

    }
}
