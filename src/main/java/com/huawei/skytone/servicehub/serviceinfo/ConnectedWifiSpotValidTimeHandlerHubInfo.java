/*
 * Registers ConnectedWifiSpotValidTimeHandler under ParametersHandler, the group shared by the
 * configuration handlers, built by DefaultHubCreator.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.ConnectedWifiSpotValidTimeHandler;
import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ParametersHandler;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

/**
 * 已连接wifi的spot有效时间配置handler
 *
 */
public class ConnectedWifiSpotValidTimeHandlerHubInfo extends ServiceHubInfo {
    public ConnectedWifiSpotValidTimeHandlerHubInfo() {
        this.group = ParametersHandler.class;
        this.impl = ConnectedWifiSpotValidTimeHandler.class;
        this.creator = DefaultHubCreator.class;
        // false matches HubService's default, so the entry is not flagged singleton.
        this.isSingleton = false;
    }
}
