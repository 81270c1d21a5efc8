package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.L31;
import com.huawei.hms.network.networkkit.api.c41;

/**
 * Registers c41 as the single shared implementation of L31, created through DD.
 */
public class SkytoneServerImplHubInfo extends D30 {
    public SkytoneServerImplHubInfo() {
        this.group = L31.class;
        this.impl = c41.class;
        this.isSingleton = true;
        this.creator = DD.class;
    }
}
