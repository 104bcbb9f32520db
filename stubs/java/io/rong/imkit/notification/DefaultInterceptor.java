/*
 * Stand-in for the IM kit's notification interceptor (io.rong.imkit.notification): decides
 * whether an incoming message raises a system notification.
 */
package io.rong.imkit.notification;

import io.rong.imlib.model.Message;

public class DefaultInterceptor {

    public boolean isNotificationIntercepted(Message message) {
        return false;
    }

    public boolean isHighPriorityMessage(Message message) {
        return false;
    }
}
