package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.E40;
import com.huawei.hms.network.networkkit.api.q81;

/**
 * Registers q81 under E40, non-singleton, built by its nested creator q81.a.
 */
public class SwitchPolicyCacheHubInfo extends D30 {
    public SwitchPolicyCacheHubInfo() {
        this.group = E40.class;
        this.impl = q81.class;
        this.isSingleton = false;
        this.creator = q81.a.class;
    }
}
