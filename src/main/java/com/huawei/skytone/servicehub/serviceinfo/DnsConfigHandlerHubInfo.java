package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.W60;
import com.huawei.hms.network.networkkit.api.Zz;

/**
 * dns 配置handler
 *
 */
public class DnsConfigHandlerHubInfo extends D30 {
    /**
     * Registers Zz as a W60 handler using the default DD factory, with no shared instance.
     */
    public DnsConfigHandlerHubInfo() {
        this.group = W60.class;
        this.impl = Zz.class;
        this.creator = DD.class;
        this.isSingleton = false;
    }
}
