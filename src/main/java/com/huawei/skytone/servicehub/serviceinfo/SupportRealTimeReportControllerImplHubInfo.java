/*
 * Binds SupportRealTimeReportControllerImpl to the SupportRealTimeReportController group, built by
 * DefaultHubCreator.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.SupportRealTimeReportController;
import com.huawei.hms.network.networkkit.api.SupportRealTimeReportControllerImpl;

public class SupportRealTimeReportControllerImplHubInfo extends ServiceHubInfo {
    public SupportRealTimeReportControllerImplHubInfo() {
        this.group = SupportRealTimeReportController.class;
        this.impl = SupportRealTimeReportControllerImpl.class;
        // Not a singleton, unlike the ScenicService, SkytoneServer and SwitchCenterService
        // bindings, which set this flag to true.
        this.isSingleton = false;
        this.creator = DefaultHubCreator.class;
    }
}
