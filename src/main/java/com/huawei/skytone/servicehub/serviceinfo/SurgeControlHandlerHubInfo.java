/*
 * Adds SurgeControlHandler to the ParametersHandler group with the default creator.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ParametersHandler;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.SurgeControlHandler;

public class SurgeControlHandlerHubInfo extends ServiceHubInfo {
    public SurgeControlHandlerHubInfo() {
        this.group = ParametersHandler.class;
        this.impl = SurgeControlHandler.class;
        // False, the same as every other ParametersHandler registration here.
        this.isSingleton = false;
        this.creator = DefaultHubCreator.class;
    }
}
