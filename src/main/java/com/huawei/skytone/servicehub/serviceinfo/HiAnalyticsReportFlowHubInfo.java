/*
 * Binds HiAnalyticsReportFlowEntry to the EventDispatcher.EventFlow group in a ServiceHubInfo
 * constructor, leaves it non-singleton and takes HiAnalyticsReportFlowEntry.Creator as creator
 * instead of the DefaultHubCreator most other entries use.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.EventDispatcher;
import com.huawei.hms.network.networkkit.api.HiAnalyticsReportFlowEntry;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class HiAnalyticsReportFlowHubInfo extends ServiceHubInfo {

    public HiAnalyticsReportFlowHubInfo() {
        this.group = EventDispatcher.EventFlow.class;
        this.impl = HiAnalyticsReportFlowEntry.class;
        this.isSingleton = false;
        this.creator = HiAnalyticsReportFlowEntry.Creator.class;
    }
}
