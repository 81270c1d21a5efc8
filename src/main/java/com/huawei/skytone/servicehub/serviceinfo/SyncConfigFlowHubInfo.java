package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.B81;
import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.Iz;

/**
 * Registers B81 under Iz.b, non-singleton, built by its nested creator B81.f.
 */
public class SyncConfigFlowHubInfo extends D30 {
    public SyncConfigFlowHubInfo() {
        this.group = Iz.b.class;
        this.impl = B81.class;
        this.isSingleton = false;
        this.creator = B81.f.class;
    }
}
