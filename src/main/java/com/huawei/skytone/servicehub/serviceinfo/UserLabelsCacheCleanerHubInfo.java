/*
 * Fills in one ServiceHubInfo entry that places UserLabelsCache.UserLabelsCacheCleaner in the
 * DataCleaner group, non-singleton, with DefaultHubCreator as creator.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.android.vsim.cache.UserLabelsCache;
import com.huawei.hms.network.networkkit.api.DataCleaner;
import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class UserLabelsCacheCleanerHubInfo extends ServiceHubInfo {
    public UserLabelsCacheCleanerHubInfo() {
        this.group = DataCleaner.class;
        // The cache itself is named in a separate DataUpdateItem entry.
        this.impl = UserLabelsCache.UserLabelsCacheCleaner.class;
        this.isSingleton = false;
        this.creator = DefaultHubCreator.class;
    }
}
