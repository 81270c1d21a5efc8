/*
 * Registers the nested UatCache.UatCacheCleaner class in the DataCleaner group.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DataCleaner;
import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.skytone.uat.impl.UatCache;

public class UatCacheCleanerHubInfo extends ServiceHubInfo {
    public UatCacheCleanerHubInfo() {
        this.group = DataCleaner.class;
        this.impl = UatCache.UatCacheCleaner.class;
        // Non-singleton with DefaultHubCreator, the same as the other DataCleaner registrations
        // here.
        this.isSingleton = false;
        this.creator = DefaultHubCreator.class;
    }
}
