package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.d70;
import com.huawei.hms.network.networkkit.api.fo;

/**
 * 公共初始化工作项
 *
 */
public class CommonProcessInitializeItemHubInfo extends D30 {
    /**
     * Marked singleton, so every lookup of d70 shares one fo instance.
     */
    public CommonProcessInitializeItemHubInfo() {
        this.group = d70.class;
        this.impl = fo.class;
        this.creator = DD.class;
        this.isSingleton = true;
    }
}
