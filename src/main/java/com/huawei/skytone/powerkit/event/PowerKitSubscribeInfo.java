/*
 * Registers ScreenEvent with ScreenEventAcceptor as its filter and SceenEventHandler as its
 * handler, in one call in the constructor.
 */
package com.huawei.skytone.powerkit.event;

import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.service.dispatcher.ScreenEvent;

/**
 * 电源管理订阅
 *
 */

public class PowerKitSubscribeInfo extends SubscribeInfo {
    public PowerKitSubscribeInfo() {
        register(ScreenEvent.class, ScreenEventAcceptor.class, SceenEventHandler.class);
    }
}
