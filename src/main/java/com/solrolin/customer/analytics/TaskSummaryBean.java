/*
 * Holds the task figures nested under tasks in the weekly summary: three integer counts and a
 * float commission, filled by parse from snake_case keys.
 */
package com.solrolin.customer.analytics;

import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.http.api.IJson;

public class TaskSummaryBean implements IJson {

    // 任务中数量
    int taskOngoingCount;
    // 任务总数
    int taskAllCount;
    int taskOngoingDelta;
    // 任务佣金
    float taskCommission;

    public int getTaskOngoingCount() {
        return taskOngoingCount;
    }

    public void setTaskOngoingCount(int taskOngoingCount) {
        this.taskOngoingCount = taskOngoingCount;
    }

    public int getTaskAllCount() {
        return taskAllCount;
    }

    public void setTaskAllCount(int taskAllCount) {
        this.taskAllCount = taskAllCount;
    }

    public int getTaskOngoingDelta() {
        return taskOngoingDelta;
    }

    public void setTaskOngoingDelta(int taskOngoingDelta) {
        this.taskOngoingDelta = taskOngoingDelta;
    }

    public float getTaskCommission() {
        return taskCommission;
    }

    public void setTaskCommission(float taskCommission) {
        this.taskCommission = taskCommission;
    }

    /**
     * A null json leaves all four fields unchanged; otherwise each missing key reads as 0 through
     * getIntValue and getFloatValue, so the fragment then shows '$0.0' for the commission.
     */
    @Override
    public void parse(JSONObject json) {
        if(json == null){
            return;
        }
        taskOngoingCount = json.getIntValue("ongoing_count");
        taskOngoingDelta = json.getIntValue("ongoing_delta");
        taskAllCount = json.getIntValue("all_tasks");
        taskCommission = json.getFloatValue("task_commission");
    }

}
