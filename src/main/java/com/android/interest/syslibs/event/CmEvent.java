/*
 * Immutable: all three strings are set once in the constructor and returned as given, with no null
 * checks, so receivers must handle missing values themselves.
 */
package com.android.interest.syslibs.event;

/**
 * Asks the current screen for a rating prompt: category "normal" opens the store review, any
 * other category with an event opens the in-app rating sheet.
 */
public class CmEvent {
    private final String category;
    private final String event;
    private final String no;

    public CmEvent(String category, String event, String no) {
        this.category = category;
        this.event = event;
        this.no = no;
    }

    public String getCategory() {
        return category;
    }

    public String getEvent() {
        return event;
    }

    public String getNo() {
        return no;
    }
}
