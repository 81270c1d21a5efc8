/*
 * Maps each upgrade-related event to the classes Hive uses for it: an optional acceptor that
 * decides whether to act, and a handler that does the work.
 */
package com.huawei.skytone.upgrade.service;

import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.service.dispatcher.InitCompletedEvent;
import com.huawei.skytone.service.dispatcher.NetworkConnectEvent;
import com.huawei.skytone.service.server.event.GetParameterEvent;
import com.huawei.skytone.upgrade.service.event.GetParameterEventHandler;
import com.huawei.skytone.upgrade.service.event.InitCompleteEventAcceptor;
import com.huawei.skytone.upgrade.service.event.InitCompleteEventHandler;
import com.huawei.skytone.upgrade.service.event.NetworkConnectEventAcceptor;
import com.huawei.skytone.upgrade.service.event.NetworkConnectEventHandler;

public class UpgradeSubscribeInfo extends SubscribeInfo {

    public UpgradeSubscribeInfo() {
        // A network connection reaches its handler only when NetworkConnectEventAcceptor passes.
        register(NetworkConnectEvent.class, NetworkConnectEventAcceptor.class, NetworkConnectEventHandler.class);
        register(InitCompletedEvent.class, InitCompleteEventAcceptor.class, InitCompleteEventHandler.class);
        // Parameter events are given no acceptor, unlike the two registrations above.
        register(GetParameterEvent.class, GetParameterEventHandler.class);
    }

}
