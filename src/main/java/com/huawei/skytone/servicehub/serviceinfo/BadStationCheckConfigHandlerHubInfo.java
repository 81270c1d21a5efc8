/*
 * Registers BadStationCheckConfigHandler under ParametersHandler, the group shared with the other
 * configuration handlers, built by DefaultHubCreator.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.BadStationCheckConfigHandler;
import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ParametersHandler;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

/**
 * 坏基站检测配置handler
 *
 */
public class BadStationCheckConfigHandlerHubInfo extends ServiceHubInfo {
    public BadStationCheckConfigHandlerHubInfo() {
        this.group = ParametersHandler.class;
        this.impl = BadStationCheckConfigHandler.class;
        this.creator = DefaultHubCreator.class;
        // false keeps HubService's default for the singleton flag.
        this.isSingleton = false;
    }
}
