package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.EventDispatcher;
import com.huawei.hms.network.networkkit.api.nk0;

public class LogReportFlowHubInfo extends ServiceHubInfo {

    public LogReportFlowHubInfo() {
        // Flow entry in group Iz.b; creator is nk0's nested nk0.a, matching the other flow
        // entries.
        this.group = EventDispatcher.EventFlow.class;
        this.impl = nk0.class;
        this.isSingleton = false;
        this.creator = nk0.a.class;
    }
}
