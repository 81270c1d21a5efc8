package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.Ma;
import com.huawei.hms.network.networkkit.api.W60;

/**
 * 坏基站检测配置handler
 *
 */
public class BadStationCheckConfigHandlerHubInfo extends D30 {
    /**
     * Registers Ma as a W60 handler, built by the default DD factory and not shared between
     * lookups.
     */
    public BadStationCheckConfigHandlerHubInfo() {
        this.group = W60.class;
        this.impl = Ma.class;
        this.creator = DD.class;
        this.isSingleton = false;
    }
}
