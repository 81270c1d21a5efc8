package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.E01;
import com.huawei.hms.network.networkkit.api.L70;

/**
 * Registers the nested class E01.f under L70, non-singleton, created by DD;
 * TransactionMgrInitialer uses L70 too.
 */
public class ShakingFenceDetectionInitialerHubInfo extends D30 {
    public ShakingFenceDetectionInitialerHubInfo() {
        this.group = L70.class;
        this.impl = E01.f.class;
        this.isSingleton = false;
        this.creator = DD.class;
    }
}
