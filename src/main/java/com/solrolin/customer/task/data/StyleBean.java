/*
 * Holds a title background color string, filled by parse from the JSON key "title_bg"; a null
 * object returns early and keeps whatever value was already set.
 */
package com.solrolin.customer.task.data;

import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.http.api.IJson;

/**
 * @Description: 样式
 */
public class StyleBean implements IJson {

    private String titleBgColor;

    public String getTitleBgColor() {
        return titleBgColor;
    }

    public void setTitleBgColor(String titleBgColor) {
        this.titleBgColor = titleBgColor;
    }

    @Override
    public void parse(JSONObject obj) {
        if (obj == null) {
            return;
        }
        this.titleBgColor = obj.getString("title_bg");
    }
}
