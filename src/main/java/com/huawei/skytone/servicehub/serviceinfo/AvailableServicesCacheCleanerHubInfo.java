package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.p40;
import com.huawei.skytone.support.data.cache.AvailableServicesCache;

/**
 * 可用服务缓存清理Hub
 *
 */
public class AvailableServicesCacheCleanerHubInfo extends D30 {
    /**
     * Registers this cleaner under p40, alongside the other cache cleaners, using the default DD
     * factory and no singleton.
     */
    public AvailableServicesCacheCleanerHubInfo() {
        this.group = p40.class;
        this.impl = AvailableServicesCache.AvailableServicesCacheCleaner.class;
        this.creator = DD.class;
        this.isSingleton = false;
    }
}
