package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.Jk1;
import com.huawei.hms.network.networkkit.api.Lk1;

public class VSimStateApiImplHubInfo extends D30 {
    public VSimStateApiImplHubInfo() {
        this.group = Jk1.class;
        // Binds Lk1 to group Jk1 with creator DD; isSingleton false, the default used across these
        // entries.
        this.impl = Lk1.class;
        this.isSingleton = false;
        this.creator = DD.class;
    }
}
