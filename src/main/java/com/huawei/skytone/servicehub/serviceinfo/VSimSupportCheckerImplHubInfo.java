package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.Mk1;
import com.huawei.hms.network.networkkit.api.Nk1;

public class VSimSupportCheckerImplHubInfo extends D30 {
    public VSimSupportCheckerImplHubInfo() {
        this.group = Mk1.class;
        this.impl = Nk1.class;
        // The only entry shown with isSingleton set to true; every other entry here sets false.
        this.isSingleton = true;
        this.creator = DD.class;
    }
}
