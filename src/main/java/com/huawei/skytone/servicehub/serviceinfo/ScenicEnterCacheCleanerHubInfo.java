/*
 * The constructor sets the inherited ServiceHubInfo fields: group is DataCleaner, impl is the
 * nested ScenicEnterCache.ScenicEnterCacheCleaner class, isSingleton is false, and creator is the
 * shared DefaultHubCreator.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DataCleaner;
import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ScenicEnterCache;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class ScenicEnterCacheCleanerHubInfo extends ServiceHubInfo {
    public ScenicEnterCacheCleanerHubInfo() {
        group = DataCleaner.class;
        impl = ScenicEnterCache.ScenicEnterCacheCleaner.class;
        isSingleton = false;
        creator = DefaultHubCreator.class;
    }
}
