/*
 * Registers ServiceProcessInitializeItem in the ProcessInitializeItem group, the same group
 * UIProcessInitializeItemHubInfo fills with UIProcessInitializeItem.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ProcessInitializeItem;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.ServiceProcessInitializeItem;

public class ServiceProcessInitializeItemHubInfo extends ServiceHubInfo {
    public ServiceProcessInitializeItemHubInfo() {
        this.group = ProcessInitializeItem.class;
        this.impl = ServiceProcessInitializeItem.class;
        // Non-singleton and built by DefaultHubCreator, the same settings as the UI-process entry.
        this.isSingleton = false;
        this.creator = DefaultHubCreator.class;
    }
}
