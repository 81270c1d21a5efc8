package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.xO0;
import com.huawei.hms.network.networkkit.api.yO0;

/**
 * Registers yO0 under the xO0 group; the DD creator builds it, and isSingleton false keeps
 * instances separate per request.
 */
public class ResidentCounterServiceImplHubInfo extends ServiceHubInfo {
    public ResidentCounterServiceImplHubInfo() {
        group = xO0.class;
        impl = yO0.class;
        isSingleton = false;
        creator = DefaultHubCreator.class;
    }
}
