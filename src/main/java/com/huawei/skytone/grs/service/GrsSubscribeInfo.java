/*
 * Pairs each event type with the acceptor that filters it and the handler that runs once it is
 * accepted.
 */
package com.huawei.skytone.grs.service;

import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.service.dispatcher.HwIdLoginSuccessEvent;
import com.huawei.skytone.service.dispatcher.NetworkConnectEvent;

/**
 * grs service subscribeInfo
 */
public class GrsSubscribeInfo extends SubscribeInfo {
    public GrsSubscribeInfo() {
        register(HwIdLoginSuccessEvent.class, GrsSignInEventAcceptor.class, GrsSignInEventHandler.class);
        register(NetworkConnectEvent.class, GrsNetworkConnectEventAcceptor.class, GrsNetworkConnectEventHandler.class);
    }
}
