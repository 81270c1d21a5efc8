/*
 * Registers SpManagerCleaner in the DataCleaner group, which TravelDataCleanerHubInfo and
 * UatCacheCleanerHubInfo also fill.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DataCleaner;
import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.SpManagerCleaner;

public class SpManagerCleanerHubInfo extends ServiceHubInfo {
    public SpManagerCleanerHubInfo() {
        this.group = DataCleaner.class;
        this.impl = SpManagerCleaner.class;
        // Non-singleton and default-created, like the other DataCleaner entries.
        this.isSingleton = false;
        this.creator = DefaultHubCreator.class;
    }
}
