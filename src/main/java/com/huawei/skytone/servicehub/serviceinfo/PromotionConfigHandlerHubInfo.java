/*
 * The constructor assigns the inherited ServiceHubInfo fields so that PromotionConfigHandler is
 * the impl in the ParametersHandler group, with isSingleton left false and DefaultHubCreator as
 * the creator class.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ParametersHandler;
import com.huawei.hms.network.networkkit.api.PromotionConfigHandler;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class PromotionConfigHandlerHubInfo extends ServiceHubInfo {
    public PromotionConfigHandlerHubInfo() {
        group = ParametersHandler.class;
        impl = PromotionConfigHandler.class;
        isSingleton = false;
        creator = DefaultHubCreator.class;
    }
}
