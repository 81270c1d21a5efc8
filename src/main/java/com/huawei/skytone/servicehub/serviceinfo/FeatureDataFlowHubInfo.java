package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.Iz;
import com.huawei.hms.network.networkkit.api.iL;

public class FeatureDataFlowHubInfo extends ServiceHubInfo {

    public FeatureDataFlowHubInfo() {
        // Flow entry in group Iz.b; creator is iL's nested iL.e, following the same pattern as
        // other flows.
        this.group = Iz.b.class;
        this.impl = iL.class;
        this.isSingleton = false;
        this.creator = iL.e.class;
    }
}
