/*
 * Holds one chat phrase in two language versions, read from the filipino_language and
 * english_language keys of a fastjson object.
 */
package com.android.interest.syslibs.bean;

import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.http.api.IJson;

public class ChatTalkBean implements IJson {
    private String mFilipino;
    private String mEnglish;

    public String getFilipino() {
        return mFilipino;
    }

    public void setFilipino(String mFilipino) {
        this.mFilipino = mFilipino;
    }

    public String getEnglish() {
        return mEnglish;
    }

    public void setEnglish(String mEnglish) {
        this.mEnglish = mEnglish;
    }

    @Override
    public void parse(JSONObject data) {
        // A null object is ignored. A missing key leaves its field unchanged, while a key present
        // with null sets the field to null.
        if (data == null) {
            return;
        }
        if (data.containsKey("filipino_language")) {
            mFilipino = data.getString("filipino_language");
        }
        if (data.containsKey("english_language")) {
            mEnglish = data.getString("english_language");
        }
    }
}
