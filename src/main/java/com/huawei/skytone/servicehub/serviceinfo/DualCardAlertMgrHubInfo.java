package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.BA;
import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.Iz;

/**
 * 双卡弹窗管理hub
 *
 */
public class DualCardAlertMgrHubInfo extends D30 {
    /**
     * BA is built by its own nested creator BA.a and grouped under Iz.b.
     */
    public DualCardAlertMgrHubInfo() {
        this.group = Iz.b.class;
        this.impl = BA.class;
        this.creator = BA.a.class;
        this.isSingleton = false;
    }
}
