/*
 * Adds ServiceMccCacheFlowEntry to the EventDispatcher.EventFlow group, one of several flow
 * entries in this package.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.EventDispatcher;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.ServiceMccCacheFlowEntry;

public class ServiceMccCacheFlowHubInfo extends ServiceHubInfo {
    public ServiceMccCacheFlowHubInfo() {
        this.group = EventDispatcher.EventFlow.class;
        this.impl = ServiceMccCacheFlowEntry.class;
        this.isSingleton = false;
        // Names the entry's own nested Creator instead of DefaultHubCreator, as every EventFlow
        // entry shown here does.
        this.creator = ServiceMccCacheFlowEntry.Creator.class;
    }
}
