/*
 * The constructor assigns the inherited ServiceHubInfo fields: group is VSimInitialer, impl is
 * ResidentServiceInitialItem, isSingleton is false, and creator is the shared DefaultHubCreator
 * rather than a nested creator.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ResidentServiceInitialItem;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.VSimInitialer;

public class ResidentServiceInitialItemHubInfo extends ServiceHubInfo {
    public ResidentServiceInitialItemHubInfo() {
        group = VSimInitialer.class;
        impl = ResidentServiceInitialItem.class;
        isSingleton = false;
        creator = DefaultHubCreator.class;
    }
}
