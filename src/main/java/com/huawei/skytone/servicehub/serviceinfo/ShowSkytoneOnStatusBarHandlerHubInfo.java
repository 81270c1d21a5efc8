package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.W60;
import com.huawei.hms.network.networkkit.api.X01;

/**
 * Registers X01 under the W60 handler group, non-singleton, created by DD like the other handlers.
 */
public class ShowSkytoneOnStatusBarHandlerHubInfo extends D30 {
    public ShowSkytoneOnStatusBarHandlerHubInfo() {
        this.group = W60.class;
        this.impl = X01.class;
        this.isSingleton = false;
        this.creator = DD.class;
    }
}
