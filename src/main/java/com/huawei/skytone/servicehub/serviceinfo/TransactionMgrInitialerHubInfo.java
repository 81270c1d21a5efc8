package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.Kc1;
import com.huawei.hms.network.networkkit.api.L70;

/**
 * Registers the nested class Kc1.d under L70, non-singleton, created by DD, like E01.f.
 */
public class TransactionMgrInitialerHubInfo extends D30 {
    public TransactionMgrInitialerHubInfo() {
        this.group = L70.class;
        this.impl = Kc1.d.class;
        this.isSingleton = false;
        this.creator = DD.class;
    }
}
