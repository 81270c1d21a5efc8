/*
 * Pairs the EventDispatcher.EventFlow group with IntelligentAlertFlowEntry, sets isSingleton to
 * false and names IntelligentAlertFlowEntry.Creator as creator, all inside a no-argument
 * ServiceHubInfo constructor with no other logic.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.EventDispatcher;
import com.huawei.hms.network.networkkit.api.IntelligentAlertFlowEntry;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class IntelligentAlertFlowHubInfo extends ServiceHubInfo {

    public IntelligentAlertFlowHubInfo() {
        this.group = EventDispatcher.EventFlow.class;
        this.impl = IntelligentAlertFlowEntry.class;
        this.isSingleton = false;
        this.creator = IntelligentAlertFlowEntry.Creator.class;
    }
}
