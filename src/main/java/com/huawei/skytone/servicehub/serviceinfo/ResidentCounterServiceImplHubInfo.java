/*
 * The constructor fills the inherited ServiceHubInfo fields with ResidentCounterService as group
 * and ResidentCounterServiceImpl as impl, leaving isSingleton false and using DefaultHubCreator as
 * the creator class.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ResidentCounterService;
import com.huawei.hms.network.networkkit.api.ResidentCounterServiceImpl;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class ResidentCounterServiceImplHubInfo extends ServiceHubInfo {
    public ResidentCounterServiceImplHubInfo() {
        group = ResidentCounterService.class;
        impl = ResidentCounterServiceImpl.class;
        isSingleton = false;
        creator = DefaultHubCreator.class;
    }
}
