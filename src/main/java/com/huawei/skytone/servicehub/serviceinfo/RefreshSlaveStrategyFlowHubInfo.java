/*
 * The constructor sets the inherited ServiceHubInfo fields: group is EventDispatcher.EventFlow,
 * impl is RefreshSlaveStrategyFlowEntry, isSingleton is false, and creator is that entry's own
 * nested Creator class.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.EventDispatcher;
import com.huawei.hms.network.networkkit.api.RefreshSlaveStrategyFlowEntry;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class RefreshSlaveStrategyFlowHubInfo extends ServiceHubInfo {
    public RefreshSlaveStrategyFlowHubInfo() {
        group = EventDispatcher.EventFlow.class;
        impl = RefreshSlaveStrategyFlowEntry.class;
        isSingleton = false;
        creator = RefreshSlaveStrategyFlowEntry.Creator.class;
    }
}
