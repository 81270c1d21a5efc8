/*
 * Fills in one ServiceHubInfo entry that places UserConfigCache in the DataUpdateItem group as a
 * non-singleton.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.android.vsim.cache.UserConfigCache;
import com.huawei.hms.network.networkkit.api.DataUpdateItem;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class UserConfigCacheHubInfo extends ServiceHubInfo {
    public UserConfigCacheHubInfo() {
        this.group = DataUpdateItem.class;
        this.impl = UserConfigCache.class;
        this.isSingleton = false;
        // Names the cache's own nested Creator in place of DefaultHubCreator.
        this.creator = UserConfigCache.Creator.class;
    }
}
