/*
 * The constructor sets the inherited ServiceHubInfo fields: group is DataCleaner, impl is the
 * nested PushCacheCleanerHolder.PushCacheCleaner class, isSingleton is false, and creator is
 * DefaultHubCreator.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DataCleaner;
import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.PushCacheCleanerHolder;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class PushCacheCleanerHubInfo extends ServiceHubInfo {
    public PushCacheCleanerHubInfo() {
        group = DataCleaner.class;
        impl = PushCacheCleanerHolder.PushCacheCleaner.class;
        isSingleton = false;
        creator = DefaultHubCreator.class;
    }
}
