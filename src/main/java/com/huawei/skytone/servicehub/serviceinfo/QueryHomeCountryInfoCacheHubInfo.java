package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.E40;
import com.huawei.hms.network.networkkit.api.xH0;

/**
 * Registers xH0 under the E40 group, created through xH0.a; isSingleton false yields a separate
 * instance each time.
 */
public class QueryHomeCountryInfoCacheHubInfo extends D30 {
    public QueryHomeCountryInfoCacheHubInfo() {
        group = E40.class;
        impl = xH0.class;
        isSingleton = false;
        creator = xH0.a.class;
    }
}
