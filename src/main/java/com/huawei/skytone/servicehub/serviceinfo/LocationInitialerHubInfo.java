package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.Aj0;
import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.L70;

public class LocationInitialerHubInfo extends D30 {

    public LocationInitialerHubInfo() {
        // Initialer entry: Aj0 joins group L70 beside the other initialers, created through DD,
        // not singleton.
        this.group = L70.class;
        this.impl = Aj0.class;
        this.isSingleton = false;
        this.creator = DD.class;
    }
}
