package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.Gc1;
import com.huawei.hms.network.networkkit.api.W60;

/**
 * Registers Gc1 under the W60 handler group, non-singleton, produced by the shared DD creator.
 */
public class TrafficOverrunHandlerHubInfo extends D30 {
    public TrafficOverrunHandlerHubInfo() {
        this.group = W60.class;
        this.impl = Gc1.class;
        this.isSingleton = false;
        this.creator = DD.class;
    }
}
