/*
 * Registers DnsConfigHandler as one of the ParametersHandler implementations, built by
 * DefaultHubCreator and not marked singleton.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.DnsConfigHandler;
import com.huawei.hms.network.networkkit.api.ParametersHandler;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

/**
 * dns 配置handler
 *
 */
public class DnsConfigHandlerHubInfo extends ServiceHubInfo {
    public DnsConfigHandlerHubInfo() {
        // This is the group shared by the configuration handler entries.
        this.group = ParametersHandler.class;
        this.impl = DnsConfigHandler.class;
        this.creator = DefaultHubCreator.class;
        this.isSingleton = false;
    }
}
