/*
 * Declares the events the outbound collection service subscribes to, and the acceptor and handler
 * each one uses.
 */
package com.huawei.skytone.outbound.collect;

import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.service.broadcast.outbound.LocationEvent;
import com.huawei.skytone.service.dispatcher.InitCompletedEvent;
import com.huawei.skytone.service.dispatcher.MccChangedEvent;
import com.huawei.skytone.service.dispatcher.ServiceParamUpdateEvent;

/**
 * 出境统计订阅信息
 */
public class OutboundInfoCollectSubscribeInfo extends SubscribeInfo {

    public OutboundInfoCollectSubscribeInfo() {
        // MCC changes are filtered by MccChangedAcceptor; parameter updates and init completion
        // register no acceptor.
        register(MccChangedEvent.class, MccChangedAcceptor.class, OutboundInfoCollectEventHandler.class);
        register(ServiceParamUpdateEvent.class, OutboundInfoCollectEventHandler.class);
        register(InitCompletedEvent.class, OutboundInfoCollectEventHandler.class);
        // Location events pair an acceptor and a handler that both check for LocationEvent.
        register(LocationEvent.class, BaseEventAcceptor.class, OutboundInfoCollectBaseEventHandler.class);
    }
}
