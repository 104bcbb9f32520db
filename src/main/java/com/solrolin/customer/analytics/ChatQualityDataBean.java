/*
 * Holds three integer counters, pp, pv and qc, read from one JSON object by parse;
 * AnalyticsDataBean builds one from new_chats and one from old_chats. A missing key reads as 0,
 * and a null object leaves the counters unchanged.
 */
package com.solrolin.customer.analytics;

import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.http.api.IJson;

public class ChatQualityDataBean implements IJson {

    private int pp;
    private int pv;
    private int qc;

    public int getPp() {
        return pp;
    }

    public void setPp(int pp) {
        this.pp = pp;
    }

    public int getPv() {
        return pv;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    public int getQc() {
        return qc;
    }

    public void setQc(int qc) {
        this.qc = qc;
    }

    @Override
    public void parse(JSONObject json) {
        if(json == null){
            return;
        }
        pp = json.getIntValue("pp");
        pv = json.getIntValue("pv");
        qc = json.getIntValue("qc");
    }
}
