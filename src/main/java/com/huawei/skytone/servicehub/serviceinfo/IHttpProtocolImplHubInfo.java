package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.g50;
import com.huawei.hms.network.networkkit.api.l50;

public class IHttpProtocolImplHubInfo extends D30 {

    public IHttpProtocolImplHubInfo() {
        this.group = g50.class;
        this.impl = l50.class;
        // Singleton entry: l50 under group g50; flipping this flag changes whether one instance is
        // shared.
        this.isSingleton = true;
        this.creator = DD.class;
    }
}
