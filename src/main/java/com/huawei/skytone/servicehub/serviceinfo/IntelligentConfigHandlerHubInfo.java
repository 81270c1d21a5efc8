package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.G90;
import com.huawei.hms.network.networkkit.api.W60;

public class IntelligentConfigHandlerHubInfo extends D30 {

    public IntelligentConfigHandlerHubInfo() {
        // Config handler entry: G90 joins group W60 with the other handlers, created through DD,
        // not singleton.
        this.group = W60.class;
        this.impl = G90.class;
        this.isSingleton = false;
        this.creator = DD.class;
    }
}
