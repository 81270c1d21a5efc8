/*
 * Admits an HwIdLoginSuccessEvent to the GRS sign-in handler only when RegionService reports a
 * region other than China; the event itself is ignored.
 */
package com.huawei.skytone.grs.service;

import com.huawei.hive.core.Hive;
import com.huawei.hive.service.EventAcceptor;
import com.huawei.skytone.service.dispatcher.HwIdLoginSuccessEvent;
import com.huawei.skytone.service.region.RegionService;

/**
 * sign in event acceptor to exclude china region
 */
public class GrsSignInEventAcceptor implements EventAcceptor<HwIdLoginSuccessEvent> {
    @Override
    public boolean accept(HwIdLoginSuccessEvent o) {
        return !Hive.INST.route(RegionService.class).isRegionChina();
    }
}
