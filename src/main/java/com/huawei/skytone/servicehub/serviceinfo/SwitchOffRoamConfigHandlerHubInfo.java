package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.W60;
import com.huawei.hms.network.networkkit.api.o81;

/**
 * Registers o81 under the W60 handler group as a non-singleton produced by the shared DD creator.
 */
public class SwitchOffRoamConfigHandlerHubInfo extends D30 {
    public SwitchOffRoamConfigHandlerHubInfo() {
        this.group = W60.class;
        this.impl = o81.class;
        this.isSingleton = false;
        this.creator = DD.class;
    }
}
