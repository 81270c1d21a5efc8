package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.Aj;
import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.Iz;

/**
 * 缓存管理Hub实现类
 *
 */
public class CacheManagerFlowHubInfo extends D30 {
    /**
     * Aj is built by its own nested creator Aj.b and grouped under Iz.b.
     */
    public CacheManagerFlowHubInfo() {
        this.group = Iz.b.class;
        this.impl = Aj.class;
        this.creator = Aj.b.class;
        this.isSingleton = false;
    }
}
