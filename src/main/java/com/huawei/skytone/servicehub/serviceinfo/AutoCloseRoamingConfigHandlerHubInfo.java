package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.W60;
import com.huawei.hms.network.networkkit.api.b6;

/**
 * 自动关闭漫游配置handler
 *
 */
public class AutoCloseRoamingConfigHandlerHubInfo extends D30 {
    /**
     * Registers b6 as a W60 handler using the default DD factory and a fresh instance each time.
     */
    public AutoCloseRoamingConfigHandlerHubInfo() {
        this.group = W60.class;
        this.impl = b6.class;
        this.creator = DD.class;
        this.isSingleton = false;
    }
}
