package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.d70;
import com.huawei.hms.network.networkkit.api.fm0;

public class MainProcessInitializeItemHubInfo extends D30 {

    public MainProcessInitializeItemHubInfo() {
        this.group = d70.class;
        this.impl = fm0.class;
        // Singleton entry: fm0 under group d70; flipping this flag changes whether one instance is
        // shared.
        this.isSingleton = true;
        this.creator = DD.class;
    }
}
