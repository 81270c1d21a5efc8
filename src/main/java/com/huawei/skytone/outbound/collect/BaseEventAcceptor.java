/*
 * Lets through only location events that carry location info, so the location handler never
 * receives a LocationEvent whose info is null.
 */
package com.huawei.skytone.outbound.collect;

import com.huawei.hive.service.EventAcceptor;
import com.huawei.skytone.event.BaseEvent;
import com.huawei.skytone.service.broadcast.outbound.LocationEvent;

/**
 * 基本事件接受器
 */
public class BaseEventAcceptor implements EventAcceptor<BaseEvent> {

    @Override
    public boolean accept(BaseEvent event) {
        return event instanceof LocationEvent &&
                ((LocationEvent)event).getLocationInfo() != null;
    }
}
