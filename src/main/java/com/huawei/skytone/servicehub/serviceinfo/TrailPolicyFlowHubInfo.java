package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.Iz;
import com.huawei.hms.network.networkkit.api.Jc1;

/**
 * Registers Jc1 under Iz.b, non-singleton, built by its nested creator Jc1.a.
 */
public class TrailPolicyFlowHubInfo extends ServiceHubInfo {
    public TrailPolicyFlowHubInfo() {
        this.group = Iz.b.class;
        this.impl = Jc1.class;
        this.isSingleton = false;
        this.creator = Jc1.a.class;
    }
}
