package com.huawei.hms.network.networkkit.api;

import org.greenrobot.eventbus.EventBus;

/**
 * The in-process event bus of the app: events handed to it reach the EventBus subscribers.
 */
public final class LocalEventBus {
    private static final LocalEventBus INSTANCE = new LocalEventBus();

    private LocalEventBus() {
    }

    public static LocalEventBus getInstance() {
        return INSTANCE;
    }

    /**
     * Posts the event to the subscribers of this process; null is ignored.
     *
     * @param event the event
     */
    public void post(Object event) {
        if (event == null) {
            return;
        }
        EventBus.getDefault().post(event);
    }
}
