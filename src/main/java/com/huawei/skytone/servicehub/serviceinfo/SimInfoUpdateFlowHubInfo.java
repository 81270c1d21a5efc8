package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.Iz;
import com.huawei.hms.network.networkkit.api.c21;

/**
 * Registers c21 under Iz.b, non-singleton, built by its nested creator c21.b.
 */
public class SimInfoUpdateFlowHubInfo extends D30 {
    public SimInfoUpdateFlowHubInfo() {
        this.group = Iz.b.class;
        this.impl = c21.class;
        this.isSingleton = false;
        this.creator = c21.b.class;
    }
}
