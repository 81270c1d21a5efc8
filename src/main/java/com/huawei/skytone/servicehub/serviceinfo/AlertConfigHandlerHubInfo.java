package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.W60;
import com.huawei.hms.network.networkkit.api.v2;

/**
 * 弹窗配置handler
 *
 */
public class AlertConfigHandlerHubInfo extends D30 {
    /**
     * Registers v2 as a W60 handler, built by the default DD factory and not shared.
     */
    public AlertConfigHandlerHubInfo() {
        this.group = W60.class;
        this.impl = v2.class;
        this.creator = DD.class;
        this.isSingleton = false;
    }
}
