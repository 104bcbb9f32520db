/*
 * An immutable carrier of a tab position for the event bus; positions outside 0..4 are ignored.
 */
package com.solrolin.customer.main.event;

/**
 * Asks the main screen to show the tab with this value (MainTab.getValue()).
 */
public class SwitchTabEvent {
    private final int tab;

    public SwitchTabEvent(int tab) {
        this.tab = tab;
    }

    public int getTab() {
        return tab;
    }
}
