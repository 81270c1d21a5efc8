package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.W70;
import com.huawei.hms.network.networkkit.api.Z70;

public class IdentityAuthServiceImplHubInfo extends ServiceHubInfo {

    public IdentityAuthServiceImplHubInfo() {
        // Service entry: Z70 registers under group W70, created through the common creator DD, not
        // singleton.
        this.group = W70.class;
        this.impl = Z70.class;
        this.isSingleton = false;
        this.creator = DefaultHubCreator.class;
    }
}
