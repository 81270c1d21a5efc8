/*
 * Fills in one ServiceHubInfo entry that places UserLabelsCache in the DataUpdateItem group as a
 * non-singleton.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.android.vsim.cache.UserLabelsCache;
import com.huawei.hms.network.networkkit.api.DataUpdateItem;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class UserLabelsCacheHubInfo extends ServiceHubInfo {
    public UserLabelsCacheHubInfo() {
        this.group = DataUpdateItem.class;
        this.impl = UserLabelsCache.class;
        this.isSingleton = false;
        // Names the cache's own nested Creator in place of DefaultHubCreator.
        this.creator = UserLabelsCache.Creator.class;
    }
}
