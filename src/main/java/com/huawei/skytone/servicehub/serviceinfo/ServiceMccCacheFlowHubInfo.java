package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.EventDispatcher;
import com.huawei.hms.network.networkkit.api.OZ0;

/**
 * Registers OZ0 under Iz.b; unlike DD entries, it uses its own nested creator OZ0.b.
 */
public class ServiceMccCacheFlowHubInfo extends ServiceHubInfo {
    public ServiceMccCacheFlowHubInfo() {
        this.group = EventDispatcher.EventFlow.class;
        this.impl = OZ0.class;
        this.isSingleton = false;
        this.creator = OZ0.b.class;
    }
}
