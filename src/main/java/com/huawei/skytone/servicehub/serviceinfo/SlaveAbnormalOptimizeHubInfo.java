package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.Iz;
import com.huawei.hms.network.networkkit.api.e41;

/**
 * Registers e41 under Iz.b, non-singleton, using its nested creator e41.g rather than DD.
 */
public class SlaveAbnormalOptimizeHubInfo extends D30 {
    public SlaveAbnormalOptimizeHubInfo() {
        this.group = Iz.b.class;
        this.impl = e41.class;
        this.isSingleton = false;
        this.creator = e41.g.class;
    }
}
