/*
 * Records InitialConfigHandler as an implementation in the ParametersHandler group of a
 * ServiceHubInfo, with isSingleton left false and DefaultHubCreator as creator, all assigned
 * inside the constructor with no arguments taken.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.InitialConfigHandler;
import com.huawei.hms.network.networkkit.api.ParametersHandler;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class InitialConfigHandlerHubInfo extends ServiceHubInfo {

    public InitialConfigHandlerHubInfo() {
        this.group = ParametersHandler.class;
        this.impl = InitialConfigHandler.class;
        this.isSingleton = false;
        this.creator = DefaultHubCreator.class;
    }
}
