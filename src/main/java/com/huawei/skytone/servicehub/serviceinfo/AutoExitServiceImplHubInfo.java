package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.D6;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.z6;

public class AutoExitServiceImplHubInfo extends D30 {
    /**
     * Marked singleton, so every lookup of z6 receives the same D6 instance.
     */
    public AutoExitServiceImplHubInfo() {
        this.group = z6.class;
        this.impl = D6.class;
        this.creator = DD.class;
        this.isSingleton = true;
    }
}
