package com.huawei.hms.network.networkkit.api;

import android.os.Bundle;

import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.beans.BeanService;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Event dispatcher of the app: sends an event to the handlers registered with the {@link Dispatcher} and,
 * through {@link BeanService}, to the {@code @OnEvent} methods of the event flows. The flows are the
 * service hub entries of group {@link b}; each one's class is subscribed with {@link BeanService} the first
 * time the dispatcher is used.
 */
public final class Iz {
    private static final String TAG = "Iz";

    private static final Iz INSTANCE = new Iz();

    private final AtomicBoolean flowsSubscribed = new AtomicBoolean(false);

    private Iz() {
    }

    /**
     * @return the dispatcher, with the hub's flows subscribed
     */
    public static Iz p() {
        INSTANCE.subscribeFlows();
        return INSTANCE;
    }

    /**
     * Sends the event.
     *
     * @param event event id
     * @param data event data, may be null
     * @return completes when every handler has run
     */
    public Future<Void> y(int event, Bundle data) {
        return Dispatcher.instance().send(event, data);
    }

    private void subscribeFlows() {
        if (!flowsSubscribed.compareAndSet(false, true)) {
            return;
        }
        HZ0.a(b.class).forEach(flow -> {
            Logger.d(TAG, "subscribe flow: " + flow.getClass().getSimpleName());
            BeanService.subscribe(flow.getClass());
        });
    }

    /**
     * Service hub group of the event flows: beans whose {@code @OnEvent} methods receive dispatcher events.
     */
    public interface b {
    }
}
