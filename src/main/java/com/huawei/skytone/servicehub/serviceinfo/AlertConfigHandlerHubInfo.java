/*
 * Registers AlertConfigHandler as one of the ParametersHandler implementations, using
 * DefaultHubCreator as its factory and leaving isSingleton false.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.AlertConfigHandler;
import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ParametersHandler;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

/**
 * 弹窗配置handler
 *
 */
public class AlertConfigHandlerHubInfo extends ServiceHubInfo {
    public AlertConfigHandlerHubInfo() {
        this.group = ParametersHandler.class;
        this.impl = AlertConfigHandler.class;
        this.creator = DefaultHubCreator.class;
        // false is also the value HubService gives isSingleton when it is not set.
        this.isSingleton = false;
    }
}
