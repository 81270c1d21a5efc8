package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.si0;
import com.huawei.hms.network.networkkit.api.t50;

public class LightTimerImplHubInfo extends D30 {

    public LightTimerImplHubInfo() {
        this.group = t50.class;
        this.impl = si0.class;
        // Singleton entry: si0 under group t50; flipping this flag changes whether one instance is
        // shared.
        this.isSingleton = true;
        this.creator = DD.class;
    }
}
