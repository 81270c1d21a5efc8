package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.UU0;
import com.huawei.hms.network.networkkit.api.DataCleaner;

/**
 * Registers the nested UU0.a under the p40 group; the DD creator builds it, and isSingleton false
 * means instances are never shared.
 */
public class ScenicEnterCacheCleanerHubInfo extends ServiceHubInfo {
    public ScenicEnterCacheCleanerHubInfo() {
        group = DataCleaner.class;
        impl = UU0.a.class;
        isSingleton = false;
        creator = DefaultHubCreator.class;
    }
}
