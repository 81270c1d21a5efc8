package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.C90;
import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.Iz;

public class IntelligenceSwitchFlowHubInfo extends D30 {

    public IntelligenceSwitchFlowHubInfo() {
        // Flow entry in group Iz.b; creator is C90's nested C90.b, matching the other flow
        // entries.
        this.group = Iz.b.class;
        this.impl = C90.class;
        this.isSingleton = false;
        this.creator = C90.b.class;
    }
}
