package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.W60;
import com.huawei.hms.network.networkkit.api.Zz;

/**
 * dns 配置handler
 *
 */
public class DnsConfigHandlerHubInfo extends ServiceHubInfo {
    /**
     * Registers Zz as a W60 handler using the default DD factory, with no shared instance.
     */
    public DnsConfigHandlerHubInfo() {
        this.group = W60.class;
        this.impl = Zz.class;
        this.creator = DefaultHubCreator.class;
        this.isSingleton = false;
    }
}
