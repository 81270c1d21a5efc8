package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.e70;
import com.huawei.hms.network.networkkit.api.gL0;

/**
 * Registers gL0 under e70 as a singleton, so every lookup shares one instance built by DD.
 */
public class RandKeeperImplHubInfo extends D30 {
    public RandKeeperImplHubInfo() {
        group = e70.class;
        impl = gL0.class;
        isSingleton = true;
        creator = DD.class;
    }
}
