package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.Ap;
import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.E40;

/**
 * 配置缓存
 *
 */
public class ConfigCacheHubInfo extends D30 {
    /**
     * Ap is built by its own nested creator Ap.a and grouped under E40.
     */
    public ConfigCacheHubInfo() {
        this.group = E40.class;
        this.impl = Ap.class;
        this.creator = Ap.a.class;
        this.isSingleton = false;
    }
}
