/*
 * Pairs the EventDispatcher.EventFlow group with FastSmartExecuteFlowEntry in a ServiceHubInfo
 * constructor, marks it non-singleton, and names FastSmartExecuteFlowEntry.Creator as creator, as
 * every EventFlow entry here does.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.EventDispatcher;
import com.huawei.hms.network.networkkit.api.FastSmartExecuteFlowEntry;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class FastSmartExecuteFlowHubInfo extends ServiceHubInfo {

    public FastSmartExecuteFlowHubInfo() {
        this.group = EventDispatcher.EventFlow.class;
        this.impl = FastSmartExecuteFlowEntry.class;
        this.isSingleton = false;
        this.creator = FastSmartExecuteFlowEntry.Creator.class;
    }
}
