/*
 * Files AccountInfoCache's nested AccountCacheCleaner under the DataCleaner group, built by
 * DefaultHubCreator and not flagged singleton.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DataCleaner;
import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.skytone.hms.hwid.data.cache.AccountInfoCache;

/**
 * 用户信息缓存清除的hubInfo
 *
 */
public class AccountCacheCleanerHubInfo extends ServiceHubInfo {
    public AccountCacheCleanerHubInfo() {
        // group plays the role of HubService.group, which names the interface this implementation
        // belongs to.
        this.group = DataCleaner.class;
        this.impl = AccountInfoCache.AccountCacheCleaner.class;
        this.creator = DefaultHubCreator.class;
        this.isSingleton = false;
    }
}
