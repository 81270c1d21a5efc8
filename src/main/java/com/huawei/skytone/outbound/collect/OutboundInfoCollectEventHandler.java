/*
 * Routes dispatcher events to the outbound collection service. An MCC change passes the new MCC
 * on, and a service parameter update triggers the processors' refresh. Init completion only routes
 * to the service and calls no method on it.
 */
package com.huawei.skytone.outbound.collect;

import com.huawei.hive.core.Hive;
import com.huawei.hive.service.EventHandler;
import com.huawei.skytone.event.BaseDispatcherEvent;
import com.huawei.skytone.service.dispatcher.InitCompletedEvent;
import com.huawei.skytone.service.dispatcher.MccChangedEvent;
import com.huawei.skytone.service.dispatcher.ServiceParamUpdateEvent;
import com.huawei.skytone.service.outbound.collect.OutboundInfoCollectService;

/**
 * 外部事件处理
 */
public class OutboundInfoCollectEventHandler implements EventHandler<BaseDispatcherEvent> {
    @Override
    public void handle(BaseDispatcherEvent event) {
        if (event instanceof MccChangedEvent) {
            // The bundle is assumed non-null, which MccChangedAcceptor, registered with this
            // handler, checks first; a missing key becomes an empty string.
            Hive.INST.route(OutboundInfoCollectService.class).onOutbound(event.getBundle().getString("mcc", ""));
        } else if (event instanceof ServiceParamUpdateEvent) {
            Hive.INST.route(OutboundInfoCollectService.class).onServiceParamUpdated();
        } else if (event instanceof InitCompletedEvent) {
            Hive.INST.route(OutboundInfoCollectService.class);
        }
    }
}
