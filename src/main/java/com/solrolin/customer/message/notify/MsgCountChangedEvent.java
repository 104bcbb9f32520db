/*
 * Carries a single int that is 0 until setCount is called; nothing stops it from being negative.
 */
package com.solrolin.customer.message.notify;

/**
 * The total of unread messages over my chats.
 */
public class MsgCountChangedEvent {
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
