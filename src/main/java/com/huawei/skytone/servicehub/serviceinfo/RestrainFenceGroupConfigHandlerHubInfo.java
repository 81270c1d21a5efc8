/*
 * The constructor assigns the inherited ServiceHubInfo fields so that
 * RestrainFenceGroupConfigHandler is the impl in the ParametersHandler group, with isSingleton
 * left false and DefaultHubCreator as the creator class.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ParametersHandler;
import com.huawei.hms.network.networkkit.api.RestrainFenceGroupConfigHandler;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class RestrainFenceGroupConfigHandlerHubInfo extends ServiceHubInfo {
    public RestrainFenceGroupConfigHandlerHubInfo() {
        group = ParametersHandler.class;
        impl = RestrainFenceGroupConfigHandler.class;
        isSingleton = false;
        creator = DefaultHubCreator.class;
    }
}
