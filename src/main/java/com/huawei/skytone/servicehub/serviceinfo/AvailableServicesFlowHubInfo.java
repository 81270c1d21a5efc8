package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.Iz;
import com.huawei.hms.network.networkkit.api.e7;

/**
 * 可用服务流程Hub实例
 *
 */
public class AvailableServicesFlowHubInfo extends D30 {
    /**
     * e7 supplies its own nested creator e7.h and is grouped under Iz.b.
     */
    public AvailableServicesFlowHubInfo() {
        this.group = Iz.b.class;
        this.impl = e7.class;
        this.creator = e7.h.class;
        this.isSingleton = false;
    }
}
