/*
 * Binds SiteKitServiceImpl to the SiteKitService group, created by DefaultHubCreator.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.SiteKitService;
import com.huawei.hms.network.networkkit.api.SiteKitServiceImpl;

public class SiteKitServiceImplHubInfo extends ServiceHubInfo {
    public SiteKitServiceImplHubInfo() {
        this.group = SiteKitService.class;
        this.impl = SiteKitServiceImpl.class;
        // Unlike the ScenicService and SkytoneServer bindings, this service pairing sets
        // isSingleton to false.
        this.isSingleton = false;
        this.creator = DefaultHubCreator.class;
    }
}
