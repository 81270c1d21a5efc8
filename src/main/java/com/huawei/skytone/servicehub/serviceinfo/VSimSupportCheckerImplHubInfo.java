/*
 * Fills in one ServiceHubInfo entry that pairs VSimSupportCheckerImpl with the VSimSupportChecker
 * group and DefaultHubCreator.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.VSimSupportChecker;
import com.huawei.hms.network.networkkit.api.VSimSupportCheckerImpl;

public class VSimSupportCheckerImplHubInfo extends ServiceHubInfo {
    public VSimSupportCheckerImplHubInfo() {
        this.group = VSimSupportChecker.class;
        this.impl = VSimSupportCheckerImpl.class;
        // True here, unlike every other entry in this package shown here, which all set
        // isSingleton to false.
        this.isSingleton = true;
        this.creator = DefaultHubCreator.class;
    }
}
