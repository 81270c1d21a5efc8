package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.Iz;
import com.huawei.hms.network.networkkit.api.c81;

/**
 * Registers c81 under Iz.b, non-singleton, built by its nested creator c81.a.
 */
public class SwitchCardPolicyUpdateFlowHubInfo extends D30 {
    public SwitchCardPolicyUpdateFlowHubInfo() {
        this.group = Iz.b.class;
        this.impl = c81.class;
        this.isSingleton = false;
        this.creator = c81.a.class;
    }
}
