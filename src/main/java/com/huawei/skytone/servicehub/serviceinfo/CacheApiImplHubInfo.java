/*
 * Registers CacheApiImpl as the implementation of the CacheApi group, built by DefaultHubCreator.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.CacheApi;
import com.huawei.hms.network.networkkit.api.CacheApiImpl;
import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

/**
 * 缓存API实现HubInfo
 *
 */
public class CacheApiImplHubInfo extends ServiceHubInfo {
    public CacheApiImplHubInfo() {
        this.group = CacheApi.class;
        this.impl = CacheApiImpl.class;
        this.creator = DefaultHubCreator.class;
        // Left false, unlike the singleton flags on AutoExitServiceImpl or DeviceInfoKeeperImpl.
        this.isSingleton = false;
    }
}
