package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.dk1;
import com.huawei.hms.network.networkkit.api.fk1;

public class VSimNetWorkApiImplHubInfo extends D30 {
    public VSimNetWorkApiImplHubInfo() {
        this.group = dk1.class;
        // Registers fk1 under group dk1; creator DD, isSingleton false, the same pattern as most
        // entries.
        this.impl = fk1.class;
        this.isSingleton = false;
        this.creator = DD.class;
    }
}
