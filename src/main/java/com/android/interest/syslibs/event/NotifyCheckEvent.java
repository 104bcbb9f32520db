/*
 * Wraps a single int source, set by the constructor and later changeable through the setter; any
 * int value is accepted and the field is package-visible.
 */
package com.android.interest.syslibs.event;

public class NotifyCheckEvent {

    int source;

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public NotifyCheckEvent(int source) {
        this.source = source;
    }
}
