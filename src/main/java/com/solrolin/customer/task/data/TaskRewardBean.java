/*
 * Reads the metric's type and its two numbers from JSON. Only the field that matches the role of
 * the metric, task or tier, carries a meaningful value.
 */
package com.solrolin.customer.task.data;

import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.http.api.IJson;

/**
 * One metric of a task: as a task's metric it carries the value reached so far, as a tier's
 * condition the value to reach.
 */
public class TaskRewardBean implements IJson {

    private String conditionType;

    private int currentValue;

    private int targetValue;

    public String getConditionType() {
        return conditionType;
    }

    public int getCurrentValue() {
        return currentValue;
    }

    public int getTargetValue() {
        return targetValue;
    }

    @Override
    public void parse(JSONObject obj) {
        // A null object returns early instead of throwing, which leaves conditionType null and
        // both values 0.
        if (obj == null) {
            return;
        }
        this.conditionType = obj.getString("condition_type");
        // getIntValue turns a missing key into 0, so a metric without current_value reads as
        // nothing reached yet.
        this.currentValue = obj.getIntValue("current_value");
        this.targetValue = obj.getIntValue("target_value");
    }
}
