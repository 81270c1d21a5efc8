package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.HN0;
import com.huawei.hms.network.networkkit.api.W60;

/**
 * Registers HN0 under the W60 group; the DD creator builds it, and isSingleton false means
 * instances are never shared.
 */
public class ReportDeviceConfigHandlerHubInfo extends D30 {
    public ReportDeviceConfigHandlerHubInfo() {
        group = W60.class;
        impl = HN0.class;
        isSingleton = false;
        creator = DD.class;
    }
}
