package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.si0;
import com.huawei.hms.network.networkkit.api.t50;

public class LightTimerImplHubInfo extends ServiceHubInfo {

    public LightTimerImplHubInfo() {
        this.group = t50.class;
        this.impl = si0.class;
        // Singleton entry: si0 under group t50; flipping this flag changes whether one instance is
        // shared.
        this.isSingleton = true;
        this.creator = DefaultHubCreator.class;
    }
}
