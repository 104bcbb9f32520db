/*
 * Represents a category of chat phrases. parse reads category and description and turns the
 * templates array into ChatTalkBean entries. Each entry is built by reading its two language keys
 * directly rather than through ChatTalkBean.parse. As a result, a key missing from an element
 * becomes null instead of being skipped.
 */
package com.android.interest.syslibs.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.http.api.IJson;

import java.util.ArrayList;
import java.util.List;

public class ChatTemplateBean implements IJson {
    private String category;
    private String description;
    private List<ChatTalkBean> templates;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<ChatTalkBean> getTemplates() {
        return templates;
    }

    public void setTemplates(List<ChatTalkBean> templates) {
        this.templates = templates;
    }

    @Override
    public void parse(JSONObject data) {
        // A null object is ignored, leaving all fields as they were.
        if (data == null) {
            return;
        }
        if (data.containsKey("category")) {
            category = data.getString("category");
        }
        if (data.containsKey("description")) {
            description = data.getString("description");
        }
        // Only a non-empty array replaces templates. An empty, null or absent array keeps the
        // earlier list, which is null on a fresh instance.
        if (data.containsKey("templates")) {
            JSONArray array = data.getJSONArray("templates");
            if (array != null && !array.isEmpty()) {
                templates = new ArrayList<>();
                for (int i = 0; i < array.size(); i++) {
                    ChatTalkBean bean = new ChatTalkBean();
                    bean.setFilipino(array.getJSONObject(i).getString("filipino_language"));
                    bean.setEnglish(array.getJSONObject(i).getString("english_language"));
                    templates.add(bean);
                }
            }
        }
    }
}
