/*
 * Carries the staff id over the event bus; MainActivity answers by posting FreshChatFragmentEvent.
 */
package com.solrolin.customer.match.event;

/**
 * The staff member's profile is loaded (Configs.Customer_Uid is set): user lists can load.
 */
public class GetUserListEvent {
    private final String staffId;

    public GetUserListEvent(String staffId) {
        this.staffId = staffId;
    }
}
