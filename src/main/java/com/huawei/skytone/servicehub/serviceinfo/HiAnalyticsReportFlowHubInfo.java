package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.I10;
import com.huawei.hms.network.networkkit.api.Iz;

public class HiAnalyticsReportFlowHubInfo extends ServiceHubInfo {

    /**
     * Flow entry in group Iz.b; creator is I10's nested I10.a, following the flow entry pattern.
     */
    public HiAnalyticsReportFlowHubInfo() {
        this.group = Iz.b.class;
        this.impl = I10.class;
        this.isSingleton = false;
        this.creator = I10.a.class;
    }
}
