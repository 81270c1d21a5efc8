/*
 * After an account login, re-initialises GRS through initForcely with the build configuration's
 * server environment and the account's home region.
 */
package com.huawei.skytone.grs.service;

import com.huawei.hive.core.Hive;
import com.huawei.hive.service.EventHandler;
import com.huawei.skytone.service.buildconfig.BuildConfigService;
import com.huawei.skytone.service.dispatcher.HwIdLoginSuccessEvent;
import com.huawei.skytone.service.grs.GrsSdkService;
import com.huawei.skytone.service.grs.ServerEnv;
import com.huawei.skytone.service.hwid.HwIDService;

/**
 * sign in event handler
 */
public class GrsSignInEventHandler implements EventHandler<HwIdLoginSuccessEvent> {
    @Override
    public void handle(HwIdLoginSuccessEvent o) {
        // Environment and home region are read when the event arrives, so each login passes the
        // current values.
        Hive.INST.route(GrsSdkService.class).initForcely(
                ServerEnv.from(Hive.INST.route(BuildConfigService.class).getServerEnvType()),
                Hive.INST.route(HwIDService.class).getHomeRegion());
    }
}
