package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.Q41;
import com.huawei.hms.network.networkkit.api.W60;

/**
 * Registers Q41 under the W60 handler group, non-singleton, produced by the shared DD creator.
 */
public class SmsConfigHandlerHubInfo extends D30 {
    public SmsConfigHandlerHubInfo() {
        this.group = W60.class;
        this.impl = Q41.class;
        this.isSingleton = false;
        this.creator = DD.class;
    }
}
