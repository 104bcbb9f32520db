/*
 * Overrides the RongCloud IM kit's default notification interceptor so every incoming message is
 * reported as intercepted and none as high priority.
 */
package com.solrolin.customer.widget;

import io.rong.imkit.notification.DefaultInterceptor;
import io.rong.imlib.model.Message;

public class MyNotificationInterceptor extends DefaultInterceptor {
    @Override
    public boolean isNotificationIntercepted(Message message) {
        return true;
    }

    @Override
    public boolean isHighPriorityMessage(Message message) {
        return false;
    }
}
