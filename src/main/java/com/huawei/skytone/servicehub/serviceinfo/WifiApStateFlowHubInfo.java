/*
 * Fills in one ServiceHubInfo entry that places WifiApStateFlowEntry in the
 * EventDispatcher.EventFlow group as a non-singleton.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.EventDispatcher;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.WifiApStateFlowEntry;

public class WifiApStateFlowHubInfo extends ServiceHubInfo {
    public WifiApStateFlowHubInfo() {
        this.group = EventDispatcher.EventFlow.class;
        this.impl = WifiApStateFlowEntry.class;
        this.isSingleton = false;
        // Names the entry class's own nested Creator in place of DefaultHubCreator.
        this.creator = WifiApStateFlowEntry.Creator.class;
    }
}
