package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.Uu;
import com.huawei.hms.network.networkkit.api.W60;

/**
 * 数据中心配置handler
 *
 */
public class DataCenterConfigHandlerHubInfo extends D30 {
    /**
     * Registers Uu as a W60 handler through the default DD factory and a fresh instance each time.
     */
    public DataCenterConfigHandlerHubInfo() {
        this.group = W60.class;
        this.impl = Uu.class;
        this.creator = DD.class;
        this.isSingleton = false;
    }
}
