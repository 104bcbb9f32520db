/*
 * Carries an integer code and a text message as one value.
 */
package com.solrolin.customer;

public class MessageEvent {
    int code;
    String msg;

    public MessageEvent(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

}
