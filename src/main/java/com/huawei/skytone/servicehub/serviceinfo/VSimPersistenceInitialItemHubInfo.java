package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.L70;
import com.huawei.hms.network.networkkit.api.nk1;

public class VSimPersistenceInitialItemHubInfo extends ServiceHubInfo {
    public VSimPersistenceInitialItemHubInfo() {
        this.group = L70.class;
        // Group L70 entry alongside the VSimCore initialer and xk1; creator DD with isSingleton
        // left false.
        this.impl = nk1.class;
        this.isSingleton = false;
        this.creator = DefaultHubCreator.class;
    }
}
