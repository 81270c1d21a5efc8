/*
 * Lets a NetworkConnectEvent through to the GRS handler only when RegionService reports a region
 * other than China; the event's contents are never read.
 */
package com.huawei.skytone.grs.service;

import com.huawei.hive.core.Hive;
import com.huawei.hive.service.EventAcceptor;
import com.huawei.skytone.service.dispatcher.NetworkConnectEvent;
import com.huawei.skytone.service.region.RegionService;

/**
 * network connect event acceptor to exclude china region
 */
public class GrsNetworkConnectEventAcceptor implements EventAcceptor<NetworkConnectEvent> {
    @Override
    public boolean accept(NetworkConnectEvent o) {
        return !Hive.INST.route(RegionService.class).isRegionChina();
    }
}
