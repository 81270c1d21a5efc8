/*
 * Subscribes the predication module to events. Network-connect and mcc-changed dispatcher events
 * pass through DispatcherEventAcceptor to PredicationDispatcherEventHandler, which filters them by
 * id, and every event-bus Event goes to PredicationEventHandler.
 */
package com.huawei.skytone.outbound.predication;

import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.outbound.event.DispatcherEventAcceptor;
import com.huawei.skytone.service.dispatcher.MccChangedEvent;
import com.huawei.skytone.service.dispatcher.NetworkConnectEvent;
import com.huawei.skytone.service.predication.Event;

public class PredicationSubscribeInfo extends SubscribeInfo {
    public PredicationSubscribeInfo() {
        register(NetworkConnectEvent.class, DispatcherEventAcceptor.class, PredicationDispatcherEventHandler.class);
        register(MccChangedEvent.class, DispatcherEventAcceptor.class, PredicationDispatcherEventHandler.class);
        register(Event.class, PredicationEventHandler.class);
    }
}
