/*
 * Stand-in for the IM kit's user info cache (io.rong.imkit.userinfo): the names and portraits
 * the kit shows for user ids.
 */
package io.rong.imkit.userinfo;

import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class RongUserInfoManager {
    private static final RongUserInfoManager instance = new RongUserInfoManager();
    private final Map<String, UserInfo> users = new HashMap<>();

    public static RongUserInfoManager getInstance() {
        return instance;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        users.put(userInfo.getUserId(), userInfo);
    }

    /** The cached info of that user, or null. */
    public UserInfo getUserInfo(String userId) {
        return users.get(userId);
    }
}
