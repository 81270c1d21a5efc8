package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.E40;
import com.huawei.hms.network.networkkit.api.yj1;

public class VSimCoverageCacheHubInfo extends D30 {
    public VSimCoverageCacheHubInfo() {
        this.group = E40.class;
        this.impl = yj1.class;
        this.isSingleton = false;
        // Creator is the nested yj1.b, not DD; group is E40 as with the cache entries.
        this.creator = yj1.b.class;
    }
}
