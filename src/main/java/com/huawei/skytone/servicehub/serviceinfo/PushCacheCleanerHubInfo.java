package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.XG0;
import com.huawei.hms.network.networkkit.api.p40;

/**
 * Registers the nested XG0.b under the p40 group; built by DD, with a new instance each lookup.
 */
public class PushCacheCleanerHubInfo extends D30 {
    public PushCacheCleanerHubInfo() {
        group = p40.class;
        impl = XG0.b.class;
        isSingleton = false;
        creator = DD.class;
    }
}
