package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.G10;
import com.huawei.hms.network.networkkit.api.W60;

public class HiAnalyticsHandlerHubInfo extends D30 {

    /**
     * Config handler entry: G10 joins group W60 with the other handlers, created through DD, not
     * singleton.
     */
    public HiAnalyticsHandlerHubInfo() {
        this.group = W60.class;
        this.impl = G10.class;
        this.isSingleton = false;
        this.creator = DD.class;
    }
}
