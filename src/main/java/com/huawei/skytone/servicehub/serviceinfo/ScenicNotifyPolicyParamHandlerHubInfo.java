/*
 * The constructor assigns the inherited ServiceHubInfo fields so that
 * ScenicNotifyPolicyParamHandler is the impl in the ParametersHandler group, with isSingleton left
 * false and DefaultHubCreator as the creator class.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ParametersHandler;
import com.huawei.hms.network.networkkit.api.ScenicNotifyPolicyParamHandler;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class ScenicNotifyPolicyParamHandlerHubInfo extends ServiceHubInfo {
    public ScenicNotifyPolicyParamHandlerHubInfo() {
        group = ParametersHandler.class;
        impl = ScenicNotifyPolicyParamHandler.class;
        isSingleton = false;
        creator = DefaultHubCreator.class;
    }
}
