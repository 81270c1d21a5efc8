package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.xO0;
import com.huawei.hms.network.networkkit.api.yO0;

/**
 * Registers yO0 under the xO0 group; the DD creator builds it, and isSingleton false keeps
 * instances separate per request.
 */
public class ResidentCounterServiceImplHubInfo extends D30 {
    public ResidentCounterServiceImplHubInfo() {
        group = xO0.class;
        impl = yO0.class;
        isSingleton = false;
        creator = DD.class;
    }
}
