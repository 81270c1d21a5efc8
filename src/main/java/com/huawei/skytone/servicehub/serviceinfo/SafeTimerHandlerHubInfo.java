package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.W60;
import com.huawei.hms.network.networkkit.api.xU0;

/**
 * Registers xU0 under the W60 group; the DD creator builds it, and a fresh instance is made per
 * request.
 */
public class SafeTimerHandlerHubInfo extends D30 {
    public SafeTimerHandlerHubInfo() {
        group = W60.class;
        impl = xU0.class;
        isSingleton = false;
        creator = DD.class;
    }
}
