package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.Gd;
import com.huawei.hms.network.networkkit.api.L70;

/**
 * BeanServiceProxy代理Hub信息
 *
 */
public class BeanServiceProxyHubInfo extends D30 {
    /**
     * Registers Gd under L70, created by the default DD factory, with a new instance per creation.
     */
    public BeanServiceProxyHubInfo() {
        this.group = L70.class;
        this.impl = Gd.class;
        this.creator = DD.class;
        this.isSingleton = false;
    }
}
