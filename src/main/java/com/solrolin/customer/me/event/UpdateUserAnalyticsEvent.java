/*
 * Carries one AnalyticsDataBean, given at construction and replaceable through the setter; nothing
 * checks it, so it may be null.
 */
package com.solrolin.customer.me.event;

import com.solrolin.customer.analytics.AnalyticsDataBean;

public class UpdateUserAnalyticsEvent {

    private AnalyticsDataBean  analyticsData;

    public AnalyticsDataBean getAnalyticsData() {
        return analyticsData;
    }

    public void setAnalyticsData(AnalyticsDataBean analyticsData) {
        this.analyticsData = analyticsData;
    }

    public UpdateUserAnalyticsEvent(AnalyticsDataBean data) {
        this.analyticsData = data;
    }

}
