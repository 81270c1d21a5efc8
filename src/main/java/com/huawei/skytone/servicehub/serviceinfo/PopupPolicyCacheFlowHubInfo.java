package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.Iz;
import com.huawei.hms.network.networkkit.api.bD0;

/**
 * Registers bD0 under the Iz.b group, with bD0.b as its creator; a new instance per request, since
 * isSingleton is false.
 */
public class PopupPolicyCacheFlowHubInfo extends D30 {
    public PopupPolicyCacheFlowHubInfo() {
        group = Iz.b.class;
        impl = bD0.class;
        isSingleton = false;
        creator = bD0.b.class;
    }
}
