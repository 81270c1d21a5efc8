package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.L70;
import com.huawei.hms.network.networkkit.api.yP0;

/**
 * Registers yP0 under the L70 group; the DD creator builds it, and isSingleton false gives a new
 * instance each request.
 */
public class ResidentServiceInitialItemHubInfo extends D30 {
    public ResidentServiceInitialItemHubInfo() {
        group = L70.class;
        impl = yP0.class;
        isSingleton = false;
        creator = DD.class;
    }
}
