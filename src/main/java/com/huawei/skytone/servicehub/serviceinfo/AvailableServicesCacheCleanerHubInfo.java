/*
 * Registers AvailableServicesCache's nested cleaner under DataCleaner, the group that also holds
 * the account, behaviour database and discount coupon cleaners.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DataCleaner;
import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.skytone.support.data.cache.AvailableServicesCache;

/**
 * 可用服务缓存清理Hub
 *
 */
public class AvailableServicesCacheCleanerHubInfo extends ServiceHubInfo {
    public AvailableServicesCacheCleanerHubInfo() {
        this.group = DataCleaner.class;
        this.impl = AvailableServicesCache.AvailableServicesCacheCleaner.class;
        this.creator = DefaultHubCreator.class;
        // Not flagged singleton, which matches HubService's default.
        this.isSingleton = false;
    }
}
