package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.Mk1;
import com.huawei.hms.network.networkkit.api.Nk1;

public class VSimSupportCheckerImplHubInfo extends ServiceHubInfo {
    public VSimSupportCheckerImplHubInfo() {
        this.group = Mk1.class;
        this.impl = Nk1.class;
        // The only entry shown with isSingleton set to true; every other entry here sets false.
        this.isSingleton = true;
        this.creator = DefaultHubCreator.class;
    }
}
