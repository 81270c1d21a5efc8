package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.Qp;
import com.huawei.hms.network.networkkit.api.W60;

/**
 * 已连接wifi的spot有效时间配置handler
 *
 */
public class ConnectedWifiSpotValidTimeHandlerHubInfo extends D30 {
    /**
     * Registers Qp as a W60 handler using the default DD factory and a fresh instance per
     * creation.
     */
    public ConnectedWifiSpotValidTimeHandlerHubInfo() {
        this.group = W60.class;
        this.impl = Qp.class;
        this.creator = DD.class;
        this.isSingleton = false;
    }
}
