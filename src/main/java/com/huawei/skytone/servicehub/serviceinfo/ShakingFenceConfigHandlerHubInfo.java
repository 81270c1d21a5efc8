/*
 * Adds ShakingFenceConfigHandler to the ParametersHandler group, which many handler entries in
 * this package share.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ParametersHandler;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.ShakingFenceConfigHandler;

public class ShakingFenceConfigHandlerHubInfo extends ServiceHubInfo {
    public ShakingFenceConfigHandlerHubInfo() {
        this.group = ParametersHandler.class;
        this.impl = ShakingFenceConfigHandler.class;
        // Each ParametersHandler entry shown here sets isSingleton false with DefaultHubCreator,
        // and this one does the same.
        this.isSingleton = false;
        this.creator = DefaultHubCreator.class;
    }
}
