/*
 * Registers SwitchCardPolicyUpdateFlowEntry in the EventDispatcher.EventFlow group, created
 * through its nested Creator.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.EventDispatcher;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.SwitchCardPolicyUpdateFlowEntry;

public class SwitchCardPolicyUpdateFlowHubInfo extends ServiceHubInfo {
    public SwitchCardPolicyUpdateFlowHubInfo() {
        this.group = EventDispatcher.EventFlow.class;
        this.impl = SwitchCardPolicyUpdateFlowEntry.class;
        this.isSingleton = false;
        // The nested Creator is named instead of DefaultHubCreator, as in every EventFlow entry in
        // this package.
        this.creator = SwitchCardPolicyUpdateFlowEntry.Creator.class;
    }
}
