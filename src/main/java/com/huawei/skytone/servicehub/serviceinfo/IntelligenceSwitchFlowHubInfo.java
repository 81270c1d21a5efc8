/*
 * Binds IntelligenceSwitchFlowEntry to the EventDispatcher.EventFlow group in a ServiceHubInfo
 * constructor, with isSingleton false and the entry's own nested Creator class named as creator,
 * like the other flow entries.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.EventDispatcher;
import com.huawei.hms.network.networkkit.api.IntelligenceSwitchFlowEntry;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class IntelligenceSwitchFlowHubInfo extends ServiceHubInfo {

    public IntelligenceSwitchFlowHubInfo() {
        this.group = EventDispatcher.EventFlow.class;
        this.impl = IntelligenceSwitchFlowEntry.class;
        this.isSingleton = false;
        this.creator = IntelligenceSwitchFlowEntry.Creator.class;
    }
}
