/*
 * Pairs GeoFenceHubService as group with GeoFenceHubServiceImpl as implementation in a
 * ServiceHubInfo, setting isSingleton to false and DefaultHubCreator as creator; the constructor
 * holds every assignment and takes no parameters.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.GeoFenceHubService;
import com.huawei.hms.network.networkkit.api.GeoFenceHubServiceImpl;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class GeoFenceHubServiceImplHubInfo extends ServiceHubInfo {

    public GeoFenceHubServiceImplHubInfo() {
        this.group = GeoFenceHubService.class;
        this.impl = GeoFenceHubServiceImpl.class;
        this.isSingleton = false;
        this.creator = DefaultHubCreator.class;
    }
}
