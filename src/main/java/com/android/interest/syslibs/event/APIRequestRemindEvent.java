/*
 * Holds a fastjson JSONObject result and a showPop flag, both given to the constructor and
 * replaceable through setters; neither is checked, so result may be null.
 */
package com.android.interest.syslibs.event;

import com.alibaba.fastjson.JSONObject;

public class APIRequestRemindEvent {
    private JSONObject result;
    private boolean showPop;

    public APIRequestRemindEvent(JSONObject result, boolean showPop) {
        this.result = result;
        this.showPop = showPop;
    }

    public JSONObject getResult() {
        return result;
    }

    public void setResult(JSONObject result) {
        this.result = result;
    }

    public boolean isShowPop() {
        return showPop;
    }

    public void setShowPop(boolean showPop) {
        this.showPop = showPop;
    }
}
