package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.W60;
import com.huawei.hms.network.networkkit.api.Y2;

/**
 * 是否允许国际试用接口
 *
 */
public class AllowTravelFreeTrialHandleHubInfo extends D30 {
    /**
     * Registers Y2 as a W60 handler through the default DD factory, with no singleton sharing.
     */
    public AllowTravelFreeTrialHandleHubInfo() {
        this.group = W60.class;
        this.impl = Y2.class;
        this.creator = DD.class;
        this.isSingleton = false;
    }
}
