package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.bP0;
import com.huawei.hms.network.networkkit.api.dP0;

/**
 * Registers dP0 under the bP0 group; the DD creator builds it, and isSingleton false means no
 * instance is shared.
 */
public class ResidentParamServiceImplHubInfo extends D30 {
    public ResidentParamServiceImplHubInfo() {
        group = bP0.class;
        impl = dP0.class;
        isSingleton = false;
        creator = DD.class;
    }
}
