/*
 * Adds TrailPolicyFlowEntry to the EventDispatcher.EventFlow group with its nested Creator.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.EventDispatcher;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.TrailPolicyFlowEntry;

public class TrailPolicyFlowHubInfo extends ServiceHubInfo {
    public TrailPolicyFlowHubInfo() {
        this.group = EventDispatcher.EventFlow.class;
        this.impl = TrailPolicyFlowEntry.class;
        // Non-singleton, consistent with each EventFlow entry in this package.
        this.isSingleton = false;
        this.creator = TrailPolicyFlowEntry.Creator.class;
    }
}
