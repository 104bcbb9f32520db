/*
 * Serializable holder for one progress row that TaskProgressView draws: currentValue is compared
 * with each reward's target to mark reached milestones and place the bar end, and currentValueType
 * is drawn as the left label.
 */
package com.solrolin.customer.task.data;

import java.io.Serializable;
import java.util.List;

public class TaskProgressBean implements Serializable {

    private int currentValue;

    private String currentValueType;

    /**
     * Drawing assumes ascending target values.
     */
    private List<TaskRewardBean> progressReward;

    public int getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(int currentValue) {
        this.currentValue = currentValue;
    }

    public String getCurrentValueType() {
        return currentValueType;
    }

    public void setCurrentValueType(String currentValueType) {
        this.currentValueType = currentValueType;
    }

    public List<TaskRewardBean> getProgressReward() {
        return progressReward;
    }

    public void setProgressReward(List<TaskRewardBean> progressReward) {
        this.progressReward = progressReward;
    }
}
