package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.j31;
import com.huawei.hms.network.networkkit.api.l31;

/**
 * Registers l31 as the implementation of j31, non-singleton, created by the shared DD creator.
 */
public class SiteKitServiceImplHubInfo extends D30 {
    public SiteKitServiceImplHubInfo() {
        this.group = j31.class;
        this.impl = l31.class;
        this.isSingleton = false;
        this.creator = DD.class;
    }
}
