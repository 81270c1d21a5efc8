package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.D90;
import com.huawei.hms.network.networkkit.api.Iz;

public class IntelligentAlertFlowHubInfo extends D30 {

    public IntelligentAlertFlowHubInfo() {
        // Flow entry in group Iz.b; creator is D90's nested D90.a, matching the other flow
        // entries.
        this.group = Iz.b.class;
        this.impl = D90.class;
        this.isSingleton = false;
        this.creator = D90.a.class;
    }
}
