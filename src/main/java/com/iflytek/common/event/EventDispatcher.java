package com.iflytek.common.event;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the objects that listen for app events. Nothing registers with it at present.
 */
public class EventDispatcher {

    private final Set<Object> subscribers = new HashSet<Object>();

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    /** Drops the subscriber, like unregister. */
    public void detach(Object subscriber) {
        unregister(subscriber);
    }
}
