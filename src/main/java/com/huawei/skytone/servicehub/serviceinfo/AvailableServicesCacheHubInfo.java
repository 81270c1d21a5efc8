/*
 * Registers the AvailableServicesCache class itself as a non-singleton DataUpdateItem.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DataUpdateItem;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.skytone.support.data.cache.AvailableServicesCache;

/**
 * 可用服务缓存Hub实例
 *
 */
public class AvailableServicesCacheHubInfo extends ServiceHubInfo {
    public AvailableServicesCacheHubInfo() {
        this.group = DataUpdateItem.class;
        this.impl = AvailableServicesCache.class;
        // The same cache class appears again, through its nested cleaner, under DataCleaner in
        // AvailableServicesCacheCleanerHubInfo.
        this.creator = AvailableServicesCache.AvailableServicesCacheCreator.class;
        this.isSingleton = false;
    }
}
