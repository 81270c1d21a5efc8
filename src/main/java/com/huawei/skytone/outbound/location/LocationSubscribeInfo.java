/*
 * Subscribes the location service to MCC change events, which LocationDispatcherEventHandler
 * handles.
 */
package com.huawei.skytone.outbound.location;

import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.service.dispatcher.MccChangedEvent;

/**
 * 定位服务事件订阅
 */
public class LocationSubscribeInfo extends SubscribeInfo {
    /**
     * 定位服务事件订阅
     */
    public LocationSubscribeInfo() {
        register(MccChangedEvent.class, LocationDispatcherEventHandler.class);
    }
}
