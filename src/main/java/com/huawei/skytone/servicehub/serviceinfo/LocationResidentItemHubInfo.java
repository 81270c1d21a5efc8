package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.Hj0;
import com.huawei.hms.network.networkkit.api.k70;

public class LocationResidentItemHubInfo extends D30 {

    public LocationResidentItemHubInfo() {
        // Resident item entry: Hj0 joins group k70 with the other resident items, created through
        // DD, not singleton.
        this.group = k70.class;
        this.impl = Hj0.class;
        this.isSingleton = false;
        this.creator = DD.class;
    }
}
