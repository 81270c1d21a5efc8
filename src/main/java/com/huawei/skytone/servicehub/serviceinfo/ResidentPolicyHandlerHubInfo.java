/*
 * The constructor assigns the inherited ServiceHubInfo fields so that ResidentPolicyHandler is the
 * impl in the ParametersHandler group, with isSingleton false and DefaultHubCreator as creator.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ParametersHandler;
import com.huawei.hms.network.networkkit.api.ResidentPolicyHandler;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class ResidentPolicyHandlerHubInfo extends ServiceHubInfo {
    public ResidentPolicyHandlerHubInfo() {
        group = ParametersHandler.class;
        impl = ResidentPolicyHandler.class;
        isSingleton = false;
        creator = DefaultHubCreator.class;
    }
}
