/*
 * Its fields are filled only by parse, and there are no setters, so a GiftBean built any other way
 * keeps nulls and 0.
 */
package com.android.interest.syslibs.gift.data;

import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.http.api.IJson;

/**
 * A gift from manage/chat/gift/list.
 */
public class GiftBean implements IJson {
    private String icon_url;
    private String gift_name;
    private long price;

    public String getIconUrl() {
        return icon_url;
    }

    public String getGiftName() {
        return gift_name;
    }

    public long getPrice() {
        return price;
    }

    @Override
    public void parse(JSONObject data) {
        icon_url = data.getString("icon_url");
        gift_name = data.getString("gift_name");
        // getLongValue gives 0 for a missing price, whereas getString leaves the names null.
        price = data.getLongValue("price");
    }
}
