package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.W60;
import com.huawei.hms.network.networkkit.api.en1;

public class WeakNetInfoHandlerHubInfo extends D30 {
    public WeakNetInfoHandlerHubInfo() {
        this.group = W60.class;
        // Shares group W60 with Th1 from UseHardPolicyConfigHandlerHubInfo; DD creator,
        // isSingleton false.
        this.impl = en1.class;
        this.isSingleton = false;
        this.creator = DD.class;
    }
}
