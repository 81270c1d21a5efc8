package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.Pd;
import com.huawei.hms.network.networkkit.api.p40;

/**
 * 行为数据库清理Hub
 *
 */
public class BehaviourDBCleanerHubInfo extends D30 {
    /**
     * Registers Pd under p40 alongside the other cleaners, using the default DD factory and no
     * singleton.
     */
    public BehaviourDBCleanerHubInfo() {
        this.group = p40.class;
        this.impl = Pd.class;
        this.creator = DD.class;
        this.isSingleton = false;
    }
}
