package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.W70;
import com.huawei.hms.network.networkkit.api.Z70;

public class IdentityAuthServiceImplHubInfo extends D30 {

    public IdentityAuthServiceImplHubInfo() {
        // Service entry: Z70 registers under group W70, created through the common creator DD, not
        // singleton.
        this.group = W70.class;
        this.impl = Z70.class;
        this.isSingleton = false;
        this.creator = DD.class;
    }
}
