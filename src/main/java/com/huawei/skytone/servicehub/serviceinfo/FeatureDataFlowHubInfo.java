/*
 * Declares through its constructor that FeatureDataFlowEntry belongs to the
 * EventDispatcher.EventFlow group, is not flagged singleton, and has its own nested Creator class
 * as creator rather than DefaultHubCreator.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.EventDispatcher;
import com.huawei.hms.network.networkkit.api.FeatureDataFlowEntry;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class FeatureDataFlowHubInfo extends ServiceHubInfo {

    public FeatureDataFlowHubInfo() {
        this.group = EventDispatcher.EventFlow.class;
        this.impl = FeatureDataFlowEntry.class;
        this.isSingleton = false;
        this.creator = FeatureDataFlowEntry.Creator.class;
    }
}
