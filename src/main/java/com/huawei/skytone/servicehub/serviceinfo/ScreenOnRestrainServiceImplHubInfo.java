package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.DV0;
import com.huawei.hms.network.networkkit.api.EV0;

/**
 * Registers EV0 as a singleton under group DV0, built through the shared DD creator like most
 * entries here.
 */
public class ScreenOnRestrainServiceImplHubInfo extends D30 {
    public ScreenOnRestrainServiceImplHubInfo() {
        this.group = DV0.class;
        this.impl = EV0.class;
        this.isSingleton = true;
        this.creator = DD.class;
    }
}
