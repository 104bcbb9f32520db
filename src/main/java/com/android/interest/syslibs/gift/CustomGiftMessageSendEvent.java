/*
 * Wraps one GiftBean, given at construction and replaceable through setBean; the reference is
 * stored as given and null is not rejected.
 */
package com.android.interest.syslibs.gift;

import com.android.interest.syslibs.gift.data.GiftBean;

public class CustomGiftMessageSendEvent {
    private GiftBean bean;

    public GiftBean getBean() {
        return bean;
    }

    public void setBean(GiftBean bean) {
        this.bean = bean;
    }

    public CustomGiftMessageSendEvent(GiftBean bean) {
        this.bean = bean;
    }
}
