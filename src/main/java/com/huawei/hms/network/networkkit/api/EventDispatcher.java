package com.huawei.hms.network.networkkit.api;

import android.os.Bundle;

import com.huawei.skytone.framework.ability.event.Dispatcher;

import java.util.concurrent.Future;

/**
 * Event dispatcher front: sends an event through the framework {@link Dispatcher}, which hands it to the
 * registered handlers and to the {@code @OnEvent} methods of the subscribed event flows.
 */
public final class EventDispatcher {
    private static final EventDispatcher INSTANCE = new EventDispatcher();

    private EventDispatcher() {
    }

    /**
     * @return the dispatcher
     */
    public static EventDispatcher get() {
        return INSTANCE;
    }

    /**
     * Sends the event.
     *
     * @param event event id
     * @param data event data, may be null
     * @return completes when every handler has run
     */
    public Future<Void> send(int event, Bundle data) {
        return Dispatcher.instance().send(event, data);
    }

    /**
     * Service hub group of the event flows: beans whose {@code @OnEvent} methods receive dispatcher events
     * (VSim subscribes them with the BeanService at start, leaving out those not offered in the region).
     */
    public interface EventFlow {
    }
}
