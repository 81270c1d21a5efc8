package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.WX0;
import com.huawei.hms.network.networkkit.api.l81;

/**
 * Registers WX0 under group l81 with isSingleton false, so each lookup may get a new instance from
 * DD.
 */
public class SecureInterceptHubInfo extends D30 {
    public SecureInterceptHubInfo() {
        this.group = l81.class;
        this.impl = WX0.class;
        this.isSingleton = false;
        this.creator = DD.class;
    }
}
