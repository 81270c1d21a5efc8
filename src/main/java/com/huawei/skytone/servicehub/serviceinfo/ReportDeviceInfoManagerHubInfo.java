/*
 * The constructor sets the inherited ServiceHubInfo fields: group is EventDispatcher.EventFlow,
 * impl is ReportDeviceInfoManagerEntry, isSingleton is false, and creator is that entry's nested
 * Creator class.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.EventDispatcher;
import com.huawei.hms.network.networkkit.api.ReportDeviceInfoManagerEntry;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class ReportDeviceInfoManagerHubInfo extends ServiceHubInfo {
    public ReportDeviceInfoManagerHubInfo() {
        group = EventDispatcher.EventFlow.class;
        impl = ReportDeviceInfoManagerEntry.class;
        isSingleton = false;
        creator = ReportDeviceInfoManagerEntry.Creator.class;
    }
}
