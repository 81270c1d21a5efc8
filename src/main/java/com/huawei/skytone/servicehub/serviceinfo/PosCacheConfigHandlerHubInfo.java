/*
 * The constructor sets the inherited ServiceHubInfo fields so that PosCacheConfigHandler is the
 * impl for the ParametersHandler group, with isSingleton false and DefaultHubCreator as the
 * creator class.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ParametersHandler;
import com.huawei.hms.network.networkkit.api.PosCacheConfigHandler;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class PosCacheConfigHandlerHubInfo extends ServiceHubInfo {
    public PosCacheConfigHandlerHubInfo() {
        group = ParametersHandler.class;
        impl = PosCacheConfigHandler.class;
        isSingleton = false;
        creator = DefaultHubCreator.class;
    }
}
