/*
 * The values follow MainActivity's TAB_IDS order. The pool at position 0 has no entry here, and
 * MainActivity names it with TAB_POOL.
 */
package com.solrolin.customer.main.model;

/**
 * The main screen's tabs that other screens switch to; the value is the tab's position.
 */
public enum MainTab {
    MyChat(1),
    Task(2),
    Data(3),
    MyPro(4);

    private final int value;

    MainTab(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
