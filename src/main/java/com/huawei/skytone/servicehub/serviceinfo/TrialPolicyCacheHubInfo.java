package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.E40;
import com.huawei.hms.network.networkkit.api.Xd1;

/**
 * Registers Xd1 under E40, non-singleton, built by its nested creator Xd1.b.
 */
public class TrialPolicyCacheHubInfo extends D30 {
    public TrialPolicyCacheHubInfo() {
        this.group = E40.class;
        this.impl = Xd1.class;
        this.isSingleton = false;
        this.creator = Xd1.b.class;
    }
}
