/*
 * One eagerly created instance forwards to EventBus.getDefault(), and register and unRegister ask
 * isRegistered first.
 */
package com.android.interest.syslibs.custom;

import org.greenrobot.eventbus.EventBus;

/**
 * App-wide event bus. Subscribers use greenrobot's @Subscribe. Registering twice or
 * unregistering an object that isn't registered is a no-op, since base classes and their
 * subclasses both register.
 */
public class Dispatcher {
    private static final Dispatcher instance = new Dispatcher();

    public static Dispatcher getInstance() {
        return instance;
    }

    public void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            // EventBus throws here if the subscriber has no @Subscribe methods.
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unRegister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public void postMsg(Object event) {
        // Delivery follows EventBus rules: subscribers of the event's class and its supertypes
        // receive it, by default on the posting thread.
        EventBus.getDefault().post(event);
    }
}
