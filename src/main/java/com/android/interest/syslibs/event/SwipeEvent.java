/*
 * Carries one boolean marking whether the swipe came from flash chat; it is fixed at construction,
 * but the setter can change it on the same instance.
 */
package com.android.interest.syslibs.event;

public class SwipeEvent {
    private boolean isFromFlashChat;

    public SwipeEvent(boolean isFromFlashChat) {
        this.isFromFlashChat = isFromFlashChat;
    }

    public boolean isFromFlashChat() {
        return isFromFlashChat;
    }

    public void setFromFlashChat(boolean fromFlashChat) {
        isFromFlashChat = fromFlashChat;
    }
}
