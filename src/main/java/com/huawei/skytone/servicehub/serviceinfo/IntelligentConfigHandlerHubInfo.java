/*
 * Places IntelligentConfigHandler in the ParametersHandler group of a ServiceHubInfo, keeps
 * isSingleton false and names DefaultHubCreator as creator; it differs from
 * IntelligentAlertFlowHubInfo, which uses the EventFlow group and a nested Creator.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.IntelligentConfigHandler;
import com.huawei.hms.network.networkkit.api.ParametersHandler;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class IntelligentConfigHandlerHubInfo extends ServiceHubInfo {

    public IntelligentConfigHandlerHubInfo() {
        this.group = ParametersHandler.class;
        this.impl = IntelligentConfigHandler.class;
        this.isSingleton = false;
        this.creator = DefaultHubCreator.class;
    }
}
