/*
 * The constructor assigns the inherited ServiceHubInfo fields so that ReportDeviceConfigHandler is
 * the impl in the ParametersHandler group, with isSingleton false and DefaultHubCreator as the
 * creator class.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ParametersHandler;
import com.huawei.hms.network.networkkit.api.ReportDeviceConfigHandler;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class ReportDeviceConfigHandlerHubInfo extends ServiceHubInfo {
    public ReportDeviceConfigHandlerHubInfo() {
        group = ParametersHandler.class;
        impl = ReportDeviceConfigHandler.class;
        isSingleton = false;
        creator = DefaultHubCreator.class;
    }
}
