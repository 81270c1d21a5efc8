package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.F70;
import com.huawei.hms.network.networkkit.api.Ok1;

public class VSimTeeErrorImplHubInfo extends D30 {
    public VSimTeeErrorImplHubInfo() {
        this.group = F70.class;
        // Registers Ok1 under group F70 through DD; isSingleton false, as in nearly every other
        // entry.
        this.impl = Ok1.class;
        this.isSingleton = false;
        this.creator = DD.class;
    }
}
