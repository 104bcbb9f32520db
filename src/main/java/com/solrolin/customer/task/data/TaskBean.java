/*
 * Turns one task JSON object into a bean with id, name, end time, a style, and optional milestone
 * and tier lists. parse reads the scalar fields first and then always builds a StyleBean. It then
 * fills each list by handing every array element to a fresh TaskRewardBean or TierBean, which
 * parses its own fields. Until parse runs, the style and both lists are null.
 */
package com.solrolin.customer.task.data;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.http.api.IJson;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 任务
 */
public class TaskBean implements IJson {

    private long taskId;
    private String name;
    private StyleBean style;

    /**
     * 有效期
     */
    private long endTime;

    /**
     * 里程碑
     */
    private List<TaskRewardBean> metrics;

    /**
     * 阶梯计价
     */
    private List<TierBean> tiers;

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public StyleBean getStyle() {
        return style;
    }

    public void setStyle(StyleBean style) {
        this.style = style;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public List<TaskRewardBean> getMetrics() {
        return metrics;
    }

    public void setMetrics(List<TaskRewardBean> metrics) {
        this.metrics = metrics;
    }

    public List<TierBean> getTiers() {
        return tiers;
    }

    public void setTiers(List<TierBean> tiers) {
        this.tiers = tiers;
    }

    @Override
    public void parse(JSONObject obj) {
        if (obj == null) {
            return;
        }
        // getLongValue yields 0 when a key is absent, so a missing id or end time reads as 0
        // rather than failing.
        this.taskId = obj.getLongValue("task_id");
        this.name = obj.getString("name");
        this.endTime = obj.getLongValue("end_time");
        // Style is never null after parse. A present key is parsed, and a null value under it
        // leaves the color null; an absent key gets the fixed default color.
        this.style = new StyleBean();
        if (obj.containsKey("style")) {
            this.style.parse(obj.getJSONObject("style"));
        } else {
            this.style.setTitleBgColor("#87B7FF");
        }

        JSONArray metricsArray = obj.getJSONArray("metrics");
        // An absent or empty array leaves the field untouched, so on a fresh bean it stays null
        // instead of becoming an empty list, and callers must null-check.
        if (metricsArray != null && !metricsArray.isEmpty()) {
            this.metrics = new ArrayList<>();
            for (int i = 0; i < metricsArray.size(); i++) {
                TaskRewardBean metricsBean = new TaskRewardBean();
                metricsBean.parse(metricsArray.getJSONObject(i));

                this.metrics.add(metricsBean);
            }
        }

        JSONArray array = obj.getJSONArray("tiers");
        if (array != null && !array.isEmpty()) {
            this.tiers = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                TierBean tierBean = new TierBean();
                tierBean.parse(array.getJSONObject(i));

                this.tiers.add(tierBean);
            }
        }
    }
}
