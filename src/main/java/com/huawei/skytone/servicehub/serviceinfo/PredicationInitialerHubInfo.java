package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.L70;
import com.huawei.hms.network.networkkit.api.ND0;

/**
 * Registers ND0 under the L70 group, built by the DD creator; isSingleton false means no shared
 * instance.
 */
public class PredicationInitialerHubInfo extends ServiceHubInfo {
    public PredicationInitialerHubInfo() {
        group = L70.class;
        impl = ND0.class;
        isSingleton = false;
        creator = DefaultHubCreator.class;
    }
}
