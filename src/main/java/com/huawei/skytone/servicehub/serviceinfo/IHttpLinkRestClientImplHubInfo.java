package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.e50;
import com.huawei.hms.network.networkkit.api.f50;

public class IHttpLinkRestClientImplHubInfo extends D30 {

    public IHttpLinkRestClientImplHubInfo() {
        this.group = e50.class;
        this.impl = f50.class;
        // Singleton entry: f50 under group e50; flipping this flag changes whether one instance is
        // shared.
        this.isSingleton = true;
        this.creator = DD.class;
    }
}
