package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.D71;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.W60;

/**
 * Registers D71 under the W60 handler group; its controller counterpart H71 is registered under
 * E71.
 */
public class SupportRealTimeReportBehaviorHandlerHubInfo extends D30 {
    public SupportRealTimeReportBehaviorHandlerHubInfo() {
        this.group = W60.class;
        this.impl = D71.class;
        this.isSingleton = false;
        this.creator = DD.class;
    }
}
