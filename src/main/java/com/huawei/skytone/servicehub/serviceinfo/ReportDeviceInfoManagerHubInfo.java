package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.Iz;
import com.huawei.hms.network.networkkit.api.JN0;

/**
 * Registers JN0 under the Iz.b group, created through JN0.b; isSingleton false gives a fresh
 * instance per request.
 */
public class ReportDeviceInfoManagerHubInfo extends ServiceHubInfo {
    public ReportDeviceInfoManagerHubInfo() {
        group = Iz.b.class;
        impl = JN0.class;
        isSingleton = false;
        creator = JN0.b.class;
    }
}
