package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.TZ0;
import com.huawei.hms.network.networkkit.api.d70;

/**
 * Registers TZ0 under d70 as a non-singleton created by DD, alongside the UI process item af1.
 */
public class ServiceProcessInitializeItemHubInfo extends D30 {
    public ServiceProcessInitializeItemHubInfo() {
        this.group = d70.class;
        this.impl = TZ0.class;
        this.isSingleton = false;
        this.creator = DD.class;
    }
}
