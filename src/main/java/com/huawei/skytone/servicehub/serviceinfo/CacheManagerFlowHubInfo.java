/*
 * Places CacheManagerFlowEntry in the EventDispatcher.EventFlow group as a non-singleton.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.CacheManagerFlowEntry;
import com.huawei.hms.network.networkkit.api.EventDispatcher;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

/**
 * 缓存管理Hub实现类
 *
 */
public class CacheManagerFlowHubInfo extends ServiceHubInfo {
    public CacheManagerFlowHubInfo() {
        this.group = EventDispatcher.EventFlow.class;
        this.impl = CacheManagerFlowEntry.class;
        // Instances come from the entry's nested Creator rather than DefaultHubCreator.
        this.creator = CacheManagerFlowEntry.Creator.class;
        this.isSingleton = false;
    }
}
