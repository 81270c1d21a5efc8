/*
 * Fills in one ServiceHubInfo entry that places UserConfigCache.UserConfigCacheCleaner, a nested
 * class, in the DataCleaner group, non-singleton, with DefaultHubCreator as creator.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.android.vsim.cache.UserConfigCache;
import com.huawei.hms.network.networkkit.api.DataCleaner;
import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class UserConfigCacheCleanerHubInfo extends ServiceHubInfo {
    public UserConfigCacheCleanerHubInfo() {
        this.group = DataCleaner.class;
        // The cache itself is named in a separate DataUpdateItem entry.
        this.impl = UserConfigCache.UserConfigCacheCleaner.class;
        this.isSingleton = false;
        this.creator = DefaultHubCreator.class;
    }
}
