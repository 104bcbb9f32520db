package com.solrolin.customer.main.event;

/**
 * Asks the my-chats list to reload.
 */
public class FreshChatFragmentEvent {
}
