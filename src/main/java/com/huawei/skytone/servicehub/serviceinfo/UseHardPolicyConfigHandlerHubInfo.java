package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.Th1;
import com.huawei.hms.network.networkkit.api.W60;

public class UseHardPolicyConfigHandlerHubInfo extends D30 {
    public UseHardPolicyConfigHandlerHubInfo() {
        this.group = W60.class;
        // Th1 sits in group W60 alongside en1 from WeakNetInfoHandlerHubInfo; both use DD and
        // isSingleton false.
        this.impl = Th1.class;
        this.isSingleton = false;
        this.creator = DD.class;
    }
}
