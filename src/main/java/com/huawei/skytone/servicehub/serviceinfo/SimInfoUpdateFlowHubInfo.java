/*
 * Registers SimInfoUpdateFlowEntry in the EventDispatcher.EventFlow group with its own nested
 * Creator.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.EventDispatcher;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.SimInfoUpdateFlowEntry;

public class SimInfoUpdateFlowHubInfo extends ServiceHubInfo {
    public SimInfoUpdateFlowHubInfo() {
        this.group = EventDispatcher.EventFlow.class;
        this.impl = SimInfoUpdateFlowEntry.class;
        // Left non-singleton, matching every EventFlow entry in this package.
        this.isSingleton = false;
        this.creator = SimInfoUpdateFlowEntry.Creator.class;
    }
}
