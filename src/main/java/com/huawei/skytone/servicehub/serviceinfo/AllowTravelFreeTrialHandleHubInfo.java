/*
 * Registers Y2 under the ParametersHandler group, built through DefaultHubCreator, with
 * isSingleton left false.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ParametersHandler;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.Y2;

/**
 * 是否允许国际试用接口
 *
 */
public class AllowTravelFreeTrialHandleHubInfo extends ServiceHubInfo {
    public AllowTravelFreeTrialHandleHubInfo() {
        // ParametersHandler is also the group of the configuration handler entries registered
        // alongside this one.
        this.group = ParametersHandler.class;
        this.impl = Y2.class;
        this.creator = DefaultHubCreator.class;
        this.isSingleton = false;
    }
}
