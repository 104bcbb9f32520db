/*
 * Event that carries a single int source, set at construction and changeable through setSource.
 */
package io.rong.imkit.event;

public class CloseMsgNoticeEvent {
    int source;
    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public CloseMsgNoticeEvent(int source ){
        this.source = source;
    }
}
