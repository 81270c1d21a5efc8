/*
 * Adds SyncConfigFlowEntry to the EventDispatcher.EventFlow group as a non-singleton.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.EventDispatcher;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.SyncConfigFlowEntry;

public class SyncConfigFlowHubInfo extends ServiceHubInfo {
    public SyncConfigFlowHubInfo() {
        this.group = EventDispatcher.EventFlow.class;
        this.impl = SyncConfigFlowEntry.class;
        this.isSingleton = false;
        // Built by SyncConfigFlowEntry's nested Creator, like the other EventFlow entries.
        this.creator = SyncConfigFlowEntry.Creator.class;
    }
}
