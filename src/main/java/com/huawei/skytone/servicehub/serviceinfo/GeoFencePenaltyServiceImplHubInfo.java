/*
 * Assigns the GeoFencePenaltyService group, GeoFencePenaltyServiceImpl as implementation and
 * DefaultHubCreator as creator to a ServiceHubInfo; unlike the FaVSimDataService and IHttp
 * entries, which also pair a service with an Impl, isSingleton stays false.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.GeoFencePenaltyService;
import com.huawei.hms.network.networkkit.api.GeoFencePenaltyServiceImpl;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class GeoFencePenaltyServiceImplHubInfo extends ServiceHubInfo {

    public GeoFencePenaltyServiceImplHubInfo() {
        this.group = GeoFencePenaltyService.class;
        this.impl = GeoFencePenaltyServiceImpl.class;
        this.isSingleton = false;
        this.creator = DefaultHubCreator.class;
    }
}
