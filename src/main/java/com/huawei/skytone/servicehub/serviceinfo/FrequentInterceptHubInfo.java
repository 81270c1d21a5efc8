package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.l81;
import com.huawei.skytone.switches.FrequentIntercept;

public class FrequentInterceptHubInfo extends D30 {

    /**
     * Singleton entry: FrequentIntercept registers under group l81 through DD; flipping
     * isSingleton changes whether instances are shared.
     */
    public FrequentInterceptHubInfo() {
        this.group = l81.class;
        this.impl = FrequentIntercept.class;
        this.isSingleton = true;
        this.creator = DD.class;
    }
}
