/*
 * Forwards location events to the outbound collection service's location handler and ignores every
 * other base event.
 */
package com.huawei.skytone.outbound.collect;

import com.huawei.hive.core.Hive;
import com.huawei.hive.service.EventHandler;
import com.huawei.skytone.event.BaseEvent;
import com.huawei.skytone.service.broadcast.outbound.LocationEvent;
import com.huawei.skytone.service.outbound.collect.OutboundInfoCollectService;

/**
 * 基本事件处理
 */
public class OutboundInfoCollectBaseEventHandler implements EventHandler<BaseEvent> {
    @Override
    public void handle(BaseEvent event) {
        // The cast is needed because this handler is typed to BaseEvent, while the service takes a
        // LocationEvent.
        if (event instanceof LocationEvent) {
            Hive.INST.route(OutboundInfoCollectService.class).handleLocationEvent((LocationEvent)event);
        }
    }
}
