/*
 * Binds FakeWifiStateFlowEntry to the EventDispatcher.EventFlow group in a ServiceHubInfo
 * constructor, with isSingleton false and the entry's nested Creator class, not DefaultHubCreator,
 * as creator.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.EventDispatcher;
import com.huawei.hms.network.networkkit.api.FakeWifiStateFlowEntry;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class FakeWifiStateFlowHubInfo extends ServiceHubInfo {

    public FakeWifiStateFlowHubInfo() {
        this.group = EventDispatcher.EventFlow.class;
        this.impl = FakeWifiStateFlowEntry.class;
        this.isSingleton = false;
        this.creator = FakeWifiStateFlowEntry.Creator.class;
    }
}
