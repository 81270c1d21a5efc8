package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.E40;
import com.huawei.skytone.support.data.cache.AvailableServicesCache;

/**
 * 可用服务缓存Hub实例
 *
 */
public class AvailableServicesCacheHubInfo extends D30 {
    /**
     * Uses the cache's own creator class instead of DD, so construction follows that creator's
     * logic.
     */
    public AvailableServicesCacheHubInfo() {
        this.group = E40.class;
        this.impl = AvailableServicesCache.class;
        this.creator = AvailableServicesCache.AvailableServicesCacheCreator.class;
        this.isSingleton = false;
    }
}
