/*
 * Registers Xd1 in the DataUpdateItem group as a non-singleton entry.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DataUpdateItem;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.Xd1;

public class TrialPolicyCacheHubInfo extends ServiceHubInfo {
    public TrialPolicyCacheHubInfo() {
        this.group = DataUpdateItem.class;
        this.impl = Xd1.class;
        this.isSingleton = false;
        // The creator is a class nested inside Xd1, not DefaultHubCreator.
        this.creator = Xd1.b.class;
    }
}
