/*
 * Adds SupportRealTimeReportBehaviorHandler to the ParametersHandler group, while the controller
 * for the same feature is registered separately under SupportRealTimeReportController.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ParametersHandler;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.SupportRealTimeReportBehaviorHandler;

public class SupportRealTimeReportBehaviorHandlerHubInfo extends ServiceHubInfo {
    public SupportRealTimeReportBehaviorHandlerHubInfo() {
        this.group = ParametersHandler.class;
        this.impl = SupportRealTimeReportBehaviorHandler.class;
        // Non-singleton with DefaultHubCreator, matching every ParametersHandler entry shown.
        this.isSingleton = false;
        this.creator = DefaultHubCreator.class;
    }
}
