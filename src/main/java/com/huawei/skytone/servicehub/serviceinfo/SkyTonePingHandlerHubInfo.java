/*
 * Adds SkyTonePingHandler to the shared ParametersHandler group as a non-singleton entry.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ParametersHandler;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.SkyTonePingHandler;

public class SkyTonePingHandlerHubInfo extends ServiceHubInfo {
    public SkyTonePingHandlerHubInfo() {
        this.group = ParametersHandler.class;
        this.impl = SkyTonePingHandler.class;
        // DefaultHubCreator is the creator here, unlike the flow entries that name a nested
        // Creator of their own.
        this.isSingleton = false;
        this.creator = DefaultHubCreator.class;
    }
}
