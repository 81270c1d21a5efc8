/*
 * Registers ConfigCacheUpdateItem as a non-singleton DataUpdateItem.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.ConfigCacheUpdateItem;
import com.huawei.hms.network.networkkit.api.DataUpdateItem;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

/**
 * 配置缓存
 *
 */
public class ConfigCacheHubInfo extends ServiceHubInfo {
    public ConfigCacheHubInfo() {
        this.group = DataUpdateItem.class;
        this.impl = ConfigCacheUpdateItem.class;
        // Construction goes through ConfigCacheUpdateItem's nested Creator instead of
        // DefaultHubCreator.
        this.creator = ConfigCacheUpdateItem.Creator.class;
        this.isSingleton = false;
    }
}
