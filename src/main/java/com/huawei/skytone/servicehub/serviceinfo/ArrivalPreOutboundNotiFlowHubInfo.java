/*
 * Places ArrivalPreOutboundNotiFlowEntry in the EventDispatcher.EventFlow group as a non-singleton
 * and hands its construction to the entry's nested Creator.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.ArrivalPreOutboundNotiFlowEntry;
import com.huawei.hms.network.networkkit.api.EventDispatcher;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

/**
 * 抵达前出境通知流程
 *
 */
public class ArrivalPreOutboundNotiFlowHubInfo extends ServiceHubInfo {
    public ArrivalPreOutboundNotiFlowHubInfo() {
        this.group = EventDispatcher.EventFlow.class;
        this.impl = ArrivalPreOutboundNotiFlowEntry.class;
        this.creator = ArrivalPreOutboundNotiFlowEntry.Creator.class;
        // Left false, as it is for each EventFlow entry registered alongside this one.
        this.isSingleton = false;
    }
}
