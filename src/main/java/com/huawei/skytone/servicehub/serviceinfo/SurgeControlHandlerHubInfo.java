package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.O71;
import com.huawei.hms.network.networkkit.api.W60;

/**
 * Registers O71 under the W60 handler group, non-singleton, produced by the shared DD creator.
 */
public class SurgeControlHandlerHubInfo extends D30 {
    public SurgeControlHandlerHubInfo() {
        this.group = W60.class;
        this.impl = O71.class;
        this.isSingleton = false;
        this.creator = DD.class;
    }
}
