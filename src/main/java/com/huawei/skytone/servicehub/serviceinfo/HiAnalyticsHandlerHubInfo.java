/*
 * Sets the ParametersHandler group with HiAnalyticsConfigHandler as implementation on a
 * ServiceHubInfo, plus a false isSingleton flag and DefaultHubCreator as creator, all from a
 * no-argument constructor with no further logic.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.HiAnalyticsConfigHandler;
import com.huawei.hms.network.networkkit.api.ParametersHandler;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class HiAnalyticsHandlerHubInfo extends ServiceHubInfo {

    public HiAnalyticsHandlerHubInfo() {
        this.group = ParametersHandler.class;
        this.impl = HiAnalyticsConfigHandler.class;
        this.isSingleton = false;
        this.creator = DefaultHubCreator.class;
    }
}
