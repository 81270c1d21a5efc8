/*
 * On a network connect, initialises GRS with the server environment from the build configuration
 * and the account's home region.
 */
package com.huawei.skytone.grs.service;

import com.huawei.hive.core.Hive;
import com.huawei.hive.service.EventHandler;
import com.huawei.skytone.service.buildconfig.BuildConfigService;
import com.huawei.skytone.service.dispatcher.NetworkConnectEvent;
import com.huawei.skytone.service.grs.GrsSdkService;
import com.huawei.skytone.service.grs.ServerEnv;
import com.huawei.skytone.service.hwid.HwIDService;

/**
 * network connect event handler
 */
public class GrsNetworkConnectEventHandler implements EventHandler<NetworkConnectEvent> {
    @Override
    public void handle(NetworkConnectEvent o) {
        // Calls initWithCountry rather than the initForcely variant that the sign-in handler uses.
        Hive.INST.route(GrsSdkService.class).initWithCountry(
                ServerEnv.from(Hive.INST.route(BuildConfigService.class).getServerEnvType()),
                Hive.INST.route(HwIDService.class).getHomeRegion());
    }
}
