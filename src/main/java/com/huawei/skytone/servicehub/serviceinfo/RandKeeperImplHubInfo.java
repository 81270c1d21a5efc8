/*
 * The constructor sets the inherited ServiceHubInfo fields: group is RandKeeper, impl is
 * RandKeeperImpl, creator is DefaultHubCreator, and isSingleton is true, unlike most entries here.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.RandKeeper;
import com.huawei.hms.network.networkkit.api.RandKeeperImpl;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class RandKeeperImplHubInfo extends ServiceHubInfo {
    public RandKeeperImplHubInfo() {
        group = RandKeeper.class;
        impl = RandKeeperImpl.class;
        isSingleton = true;
        creator = DefaultHubCreator.class;
    }
}
