/*
 * Holds two boolean flags that parse reads from the JSON keys block_me and unmatch_me.
 */
package com.android.interest.syslibs.bean;

import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.http.api.IJson;

public class UserStats implements IJson {

    private boolean block_me;
    private boolean unmatch_me;

    public boolean isBlock_me() {
        return block_me;
    }

    public void setBlock_me(boolean block_me) {
        this.block_me = block_me;
    }

    public boolean isUnmatch_me() {
        return unmatch_me;
    }

    public void setUnmatch_me(boolean unmatch_me) {
        this.unmatch_me = unmatch_me;
    }

    /**
     * getBooleanValue turns a missing or null key into false, so {} leaves both flags false; each
     * call overwrites both.
     */
    @Override
    public void parse(JSONObject json) {
        this.block_me = json.getBooleanValue("block_me");
        this.unmatch_me = json.getBooleanValue("unmatch_me");
    }
}
