package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.O80;
import com.huawei.hms.network.networkkit.api.W60;

public class InitialConfigHandlerHubInfo extends D30 {

    public InitialConfigHandlerHubInfo() {
        // Config handler entry: O80 joins group W60 with the other handlers, created through DD,
        // not singleton.
        this.group = W60.class;
        this.impl = O80.class;
        this.isSingleton = false;
        this.creator = DD.class;
    }
}
