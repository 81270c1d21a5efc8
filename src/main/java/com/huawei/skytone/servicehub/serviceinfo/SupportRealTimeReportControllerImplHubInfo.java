package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.E71;
import com.huawei.hms.network.networkkit.api.H71;

/**
 * Registers H71 as the implementation of E71, non-singleton, created by DD; D71 is the related W60
 * handler.
 */
public class SupportRealTimeReportControllerImplHubInfo extends D30 {
    public SupportRealTimeReportControllerImplHubInfo() {
        this.group = E71.class;
        this.impl = H71.class;
        this.isSingleton = false;
        this.creator = DD.class;
    }
}
