package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.Iz;
import com.huawei.hms.network.networkkit.api.Lc;

/**
 * 基站检测流程hubInfo
 *
 */
public class BaseStationCheckFlowHubInfo extends ServiceHubInfo {
    /**
     * Lc is built by its own nested creator Lc.a and grouped under Iz.b.
     */
    public BaseStationCheckFlowHubInfo() {
        this.group = Iz.b.class;
        this.impl = Lc.class;
        this.creator = Lc.a.class;
        this.isSingleton = false;
    }
}
