/*
 * Registers AutoCloseRoamingConfigHandler as a ParametersHandler implementation, created by
 * DefaultHubCreator and not marked singleton.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.AutoCloseRoamingConfigHandler;
import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ParametersHandler;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

/**
 * 自动关闭漫游配置handler
 *
 */
public class AutoCloseRoamingConfigHandlerHubInfo extends ServiceHubInfo {
    public AutoCloseRoamingConfigHandlerHubInfo() {
        // group names the interface this handler belongs to, in the sense that HubService.group
        // documents.
        this.group = ParametersHandler.class;
        this.impl = AutoCloseRoamingConfigHandler.class;
        this.creator = DefaultHubCreator.class;
        this.isSingleton = false;
    }
}
