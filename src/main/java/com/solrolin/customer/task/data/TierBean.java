/*
 * Parses one pricing tier into a reward amount and a list of conditions, each condition parsed by
 * a fresh TaskRewardBean from the matching array element. A null object returns without touching
 * existing fields.
 */
package com.solrolin.customer.task.data;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.http.api.IJson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * @description: 条件
 */
public class TierBean implements IJson {

    /**
     * 条件列表
     */
    private List<TaskRewardBean> conditions;

    /**
     * 奖励金额
     */
    private BigDecimal reward;

    public List<TaskRewardBean> getConditions() {
        return conditions;
    }

    public void setConditions(List<TaskRewardBean> conditions) {
        this.conditions = conditions;
    }

    public BigDecimal getReward() {
        return reward;
    }

    public void setReward(BigDecimal reward) {
        this.reward = reward;
    }

    @Override
    public void parse(JSONObject obj) {
        if (obj == null) {
            return;
        }

        // getBigDecimal keeps the exact decimal value and gives null when the key is absent, so
        // callers must expect a null reward.
        this.reward = obj.getBigDecimal("reward");
        JSONArray array = obj.getJSONArray("conditions");
        // An absent or empty array leaves conditions as it was, which is null on a new bean.
        if (array != null && !array.isEmpty()) {
            this.conditions = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                TaskRewardBean taskRewardBean = new TaskRewardBean();
                taskRewardBean.parse(array.getJSONObject(i));

                this.conditions.add(taskRewardBean);
            }
        }
    }
}
