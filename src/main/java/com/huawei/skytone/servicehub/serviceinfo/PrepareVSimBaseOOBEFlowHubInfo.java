package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.Iz;
import com.huawei.hms.network.networkkit.api.iE0;

/**
 * Registers iE0 under the Iz.b group, created through iE0.b; isSingleton false gives a fresh
 * instance each time.
 */
public class PrepareVSimBaseOOBEFlowHubInfo extends ServiceHubInfo {
    public PrepareVSimBaseOOBEFlowHubInfo() {
        group = Iz.b.class;
        impl = iE0.class;
        isSingleton = false;
        creator = iE0.b.class;
    }
}
