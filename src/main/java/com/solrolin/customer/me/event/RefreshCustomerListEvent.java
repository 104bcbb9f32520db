/*
 * Holds its own copy of the customer list given at construction, with null or empty input giving
 * an empty list. getCustomerList returns that internal list itself, so a caller that changes it
 * changes the event.
 */
package com.solrolin.customer.me.event;

import com.solrolin.customer.message.data.CustomerUserBean;

import java.util.ArrayList;
import java.util.List;

public class RefreshCustomerListEvent {

    private final List<CustomerUserBean> mCustomerList = new ArrayList<>();

    public RefreshCustomerListEvent(List<CustomerUserBean> customerList) {
        mCustomerList.clear();
        if (customerList != null && !customerList.isEmpty()) {
            mCustomerList.addAll(customerList);
        }
    }

    public List<CustomerUserBean> getCustomerList() {
        return mCustomerList;
    }
}
