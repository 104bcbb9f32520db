/*
 * Fills an app user from one JSON object in parse, which is the only place its fields change. The
 * one exception is setUnreadCount, which lets a caller update the unread figure locally without
 * parsing again.
 */
package com.solrolin.customer.message.data;

import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.http.api.IJson;
import com.android.interest.syslibs.utils.JSONUtil;

import java.util.List;

/**
 * An app user of the chat pool (manage/chat/pool) or of my chats (manage/chat/my-users). In my
 * chats it also has its unread count, whether it is pinned, and the persona that claimed it
 * (claimedUser, one entry with that persona's uid, name and avatar).
 */
public class CustomerUserBean implements IJson {
    private String uid;
    private String nickName;
    private String avatar;
    private int unreadCount;
    private boolean pinned;
    private List<CustomerUserBean> claimedUser;

    public String getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public boolean isPinned() {
        return pinned;
    }

    public List<CustomerUserBean> getClaimedUser() {
        return claimedUser;
    }

    @Override
    public void parse(JSONObject obj) {
        uid = obj.getString("uid");
        nickName = obj.getString("nick_name");
        avatar = obj.getString("avatar");
        // fastjson's getIntValue and getBooleanValue turn a missing key into 0 and false, while
        // the string fields are left null.
        unreadCount = obj.getIntValue("unread_count");
        pinned = obj.getBooleanValue("pinned");
        // The entries are parsed with this same class, so each claimed entry is itself a
        // CustomerUserBean, and its own claimed_user list may hold further entries.
        claimedUser = JSONUtil.getList(obj, "claimed_user", CustomerUserBean.class);
    }
}
