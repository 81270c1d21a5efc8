package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.BP0;
import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.MP0;

/**
 * Registers MP0 under BP0 as a singleton, so every lookup shares the one instance the DD creator
 * builds.
 */
public class ResidentTimerServiceImplHubInfo extends D30 {
    public ResidentTimerServiceImplHubInfo() {
        group = BP0.class;
        impl = MP0.class;
        isSingleton = true;
        creator = DD.class;
    }
}
