package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.E31;
import com.huawei.hms.network.networkkit.api.W60;

/**
 * Registers E31 under the W60 handler group, non-singleton, created by the shared DD creator.
 */
public class SkyTonePingHandlerHubInfo extends D30 {
    public SkyTonePingHandlerHubInfo() {
        this.group = W60.class;
        this.impl = E31.class;
        this.isSingleton = false;
        this.creator = DD.class;
    }
}
