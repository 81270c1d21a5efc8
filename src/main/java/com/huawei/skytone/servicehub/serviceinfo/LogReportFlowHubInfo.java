/*
 * Binds LogReportFlowEntry to the EventDispatcher.EventFlow group through a ServiceHubInfo
 * constructor, with isSingleton false and LogReportFlowEntry.Creator, rather than
 * DefaultHubCreator, as creator.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.EventDispatcher;
import com.huawei.hms.network.networkkit.api.LogReportFlowEntry;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class LogReportFlowHubInfo extends ServiceHubInfo {

    public LogReportFlowHubInfo() {
        this.group = EventDispatcher.EventFlow.class;
        this.impl = LogReportFlowEntry.class;
        this.isSingleton = false;
        this.creator = LogReportFlowEntry.Creator.class;
    }
}
