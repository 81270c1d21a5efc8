package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.E40;
import com.huawei.hms.network.networkkit.api.ZC0;

/**
 * Registers ZC0 under the E40 group, created through ZC0.a and not shared, since isSingleton is
 * false.
 */
public class PopupPolicyCacheHubInfo extends D30 {
    public PopupPolicyCacheHubInfo() {
        group = E40.class;
        impl = ZC0.class;
        isSingleton = false;
        creator = ZC0.a.class;
    }
}
