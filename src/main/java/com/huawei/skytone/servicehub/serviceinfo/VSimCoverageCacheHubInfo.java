/*
 * Fills in one ServiceHubInfo entry that places VSimCoverageCacheEntry in the DataUpdateItem group
 * as a non-singleton.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DataUpdateItem;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.VSimCoverageCacheEntry;

public class VSimCoverageCacheHubInfo extends ServiceHubInfo {
    public VSimCoverageCacheHubInfo() {
        this.group = DataUpdateItem.class;
        this.impl = VSimCoverageCacheEntry.class;
        this.isSingleton = false;
        // Names the entry class's own nested Creator in place of DefaultHubCreator.
        this.creator = VSimCoverageCacheEntry.Creator.class;
    }
}
