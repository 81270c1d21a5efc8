package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.WU;
import com.huawei.hms.network.networkkit.api.gV;

public class GeoFenceHubServiceImplHubInfo extends D30 {

    /**
     * Service entry: gV registers under group WU, created through the common creator DD, not
     * singleton.
     */
    public GeoFenceHubServiceImplHubInfo() {
        this.group = WU.class;
        this.impl = gV.class;
        this.isSingleton = false;
        this.creator = DD.class;
    }
}
