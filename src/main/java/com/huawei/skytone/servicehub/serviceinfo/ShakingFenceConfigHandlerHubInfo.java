package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.C01;
import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.W60;

/**
 * Registers C01 under W60, the group shared by many handler entries, as a non-singleton made by
 * DD.
 */
public class ShakingFenceConfigHandlerHubInfo extends D30 {
    public ShakingFenceConfigHandlerHubInfo() {
        this.group = W60.class;
        this.impl = C01.class;
        this.isSingleton = false;
        this.creator = DD.class;
    }
}
