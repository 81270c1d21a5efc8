package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.Hj0;
import com.huawei.hms.network.networkkit.api.k70;

public class LocationResidentItemHubInfo extends ServiceHubInfo {

    public LocationResidentItemHubInfo() {
        // Resident item entry: Hj0 joins group k70 with the other resident items, created through
        // DD, not singleton.
        this.group = k70.class;
        this.impl = Hj0.class;
        this.isSingleton = false;
        this.creator = DefaultHubCreator.class;
    }
}
