package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.DG0;
import com.huawei.hms.network.networkkit.api.M30;

public class HwAccountMethodImplHubInfo extends D30 {

    /**
     * Service entry: M30 registers under group DG0, created through the common creator DD, not
     * singleton.
     */
    public HwAccountMethodImplHubInfo() {
        this.group = DG0.class;
        this.impl = M30.class;
        this.isSingleton = false;
        this.creator = DD.class;
    }
}
