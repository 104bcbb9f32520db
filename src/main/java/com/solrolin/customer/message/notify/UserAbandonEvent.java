/*
 * Pairs a user id with an int position, both set by the constructor and open to change through the
 * setters; there is no no-argument constructor, so both values must be given when the event is
 * created.
 */
package com.solrolin.customer.message.notify;

public class UserAbandonEvent {
    private String abandonUserId;
    private int position;

    public String getAbandonUserId() {
        return abandonUserId;
    }

    public void setAbandonUserId(String abandonUserId) {
        this.abandonUserId = abandonUserId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public UserAbandonEvent(String abandonUserId, int position) {
        this.abandonUserId = abandonUserId;
        this.position = position;
    }
}
