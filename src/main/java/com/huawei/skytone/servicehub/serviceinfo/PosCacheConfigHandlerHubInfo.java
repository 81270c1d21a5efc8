package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.W60;
import com.huawei.hms.network.networkkit.api.fD0;

/**
 * Registers fD0 under the W60 group; the DD creator builds it, and each lookup gets a separate
 * instance.
 */
public class PosCacheConfigHandlerHubInfo extends D30 {
    public PosCacheConfigHandlerHubInfo() {
        group = W60.class;
        impl = fD0.class;
        isSingleton = false;
        creator = DD.class;
    }
}
