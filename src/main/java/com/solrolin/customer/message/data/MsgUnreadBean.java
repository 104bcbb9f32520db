/*
 * Reads one count from JSON in parse. A missing or null unread_count becomes 0 through fastjson's
 * getIntValue instead of failing.
 */
package com.solrolin.customer.message.data;

import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.http.api.IJson;

/**
 * The unread messages of one of my chats (manage/chat/notify/list).
 */
public class MsgUnreadBean implements IJson {
    private int unreadCount;

    public int getUnreadCount() {
        return unreadCount;
    }

    @Override
    public void parse(JSONObject obj) {
        unreadCount = obj.getIntValue("unread_count");
    }
}
