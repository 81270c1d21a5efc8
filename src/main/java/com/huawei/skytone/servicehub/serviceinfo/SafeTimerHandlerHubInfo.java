/*
 * The constructor assigns the inherited ServiceHubInfo fields so that SafeTimerHandler is the impl
 * in the ParametersHandler group, with isSingleton false and DefaultHubCreator as the creator
 * class.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ParametersHandler;
import com.huawei.hms.network.networkkit.api.SafeTimerHandler;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class SafeTimerHandlerHubInfo extends ServiceHubInfo {
    public SafeTimerHandlerHubInfo() {
        group = ParametersHandler.class;
        impl = SafeTimerHandler.class;
        isSingleton = false;
        creator = DefaultHubCreator.class;
    }
}
