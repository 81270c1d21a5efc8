package com.huawei.hms.network.networkkit.api;

import org.greenrobot.eventbus.EventBus;

/**
 * The in-process event bus of the app: events handed to it reach the EventBus subscribers.
 */
public final class ZE {
    /**
     * The instance is created eagerly, and f() always returns this one instance.
     */
    private static final ZE INSTANCE = new ZE();

    private ZE() {
    }

    public static ZE f() {
        return INSTANCE;
    }

    /**
     * Posts the event to the subscribers of this process; null is ignored.
     *
     * @param event the event
     */
    public void q(Object event) {
        // Null is dropped here, so EventBus.post never receives a null event.
        if (event == null) {
            return;
        }
        EventBus.getDefault().post(event);
    }
}
