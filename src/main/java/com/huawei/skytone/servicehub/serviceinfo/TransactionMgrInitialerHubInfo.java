/*
 * Places TransactionManagerInit.Initializer in the VSimInitialer group, the group that also holds
 * ShakingFenceDetectionEntry's initializer.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.TransactionManagerInit;
import com.huawei.hms.network.networkkit.api.VSimInitialer;

public class TransactionMgrInitialerHubInfo extends ServiceHubInfo {
    public TransactionMgrInitialerHubInfo() {
        this.group = VSimInitialer.class;
        // The implementation is a nested class, so it is referenced through its outer class
        // TransactionManagerInit.
        this.impl = TransactionManagerInit.Initializer.class;
        this.isSingleton = false;
        this.creator = DefaultHubCreator.class;
    }
}
