/*
 * Registers AvailableServicesFlowEntry in the EventDispatcher.EventFlow group as a non-singleton.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.AvailableServicesFlowEntry;
import com.huawei.hms.network.networkkit.api.EventDispatcher;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

/**
 * 可用服务流程Hub实例
 *
 */
public class AvailableServicesFlowHubInfo extends ServiceHubInfo {
    public AvailableServicesFlowHubInfo() {
        this.group = EventDispatcher.EventFlow.class;
        this.impl = AvailableServicesFlowEntry.class;
        // Construction goes through the entry's nested Creator rather than DefaultHubCreator.
        this.creator = AvailableServicesFlowEntry.Creator.class;
        this.isSingleton = false;
    }
}
