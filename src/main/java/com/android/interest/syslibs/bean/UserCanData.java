/*
 * Holds five boolean permission flags filled by parse from a JSON object; each one is false unless
 * the JSON carries true for its key.
 */
package com.android.interest.syslibs.bean;

import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.http.api.IJson;

public class UserCanData implements IJson {
    private boolean blockable;
    private boolean unblockable;
    /**
     * Filled from the JSON key likeable, not likable, so renaming either side breaks the mapping
     * silently.
     */
    private boolean likable;
    private boolean unmatchable;
    private boolean flashchatable;

    public boolean isBlockable() {
        return blockable;
    }

    public void setBlockable(boolean blockable) {
        this.blockable = blockable;
    }

    public boolean isUnblockable() {
        return unblockable;
    }

    public void setUnblockable(boolean unblockable) {
        this.unblockable = unblockable;
    }

    public boolean isLikable() {
        return likable;
    }

    public void setLikable(boolean likable) {
        this.likable = likable;
    }

    public boolean isUnmatchable() {
        return unmatchable;
    }

    public void setUnmatchable(boolean unmatchable) {
        this.unmatchable = unmatchable;
    }

    public boolean getFlashchatable() {
        return flashchatable;
    }

    public void setFlashchatable(boolean flashchatable) {
        this.flashchatable = flashchatable;
    }


    /**
     * Sets all five fields on each call. getBoolean returns null for a missing or null key, and
     * the null check turns that into false instead of unboxing null, which would throw. For
     * example, {"blockable":true,"likable":true} gives blockable true and likable false, since
     * only likeable is read.
     */
    @Override
    public void parse(JSONObject json) {
        if (json.getBoolean("blockable") != null)
            blockable = json.getBoolean("blockable");
        else blockable = false;
        if (json.getBoolean("unblockable") != null)
            unblockable = json.getBoolean("unblockable");
        else unblockable = false;
        if (json.getBoolean("likeable") != null)
            likable = json.getBoolean("likeable");
        else likable = false;
        if (json.getBoolean("unmatchable") != null)
            unmatchable = json.getBoolean("unmatchable");
        else unmatchable = false;
        if (json.getBoolean("flashchatable") != null)
            flashchatable = json.getBoolean("flashchatable");
        else flashchatable = false;
    }
}
