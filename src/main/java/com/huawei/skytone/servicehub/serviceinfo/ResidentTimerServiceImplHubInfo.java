/*
 * The constructor sets the inherited ServiceHubInfo fields: group is ResidentTimerService, impl is
 * ResidentTimerServiceImpl, creator is DefaultHubCreator, and isSingleton is true rather than the
 * more frequent false.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ResidentTimerService;
import com.huawei.hms.network.networkkit.api.ResidentTimerServiceImpl;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class ResidentTimerServiceImplHubInfo extends ServiceHubInfo {
    public ResidentTimerServiceImplHubInfo() {
        group = ResidentTimerService.class;
        impl = ResidentTimerServiceImpl.class;
        isSingleton = true;
        creator = DefaultHubCreator.class;
    }
}
