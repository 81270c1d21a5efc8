/*
 * The constructor fills the inherited ServiceHubInfo fields with ResidentParamService as group and
 * ResidentParamServiceImpl as impl, leaving isSingleton false and using DefaultHubCreator as the
 * creator class.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ResidentParamService;
import com.huawei.hms.network.networkkit.api.ResidentParamServiceImpl;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class ResidentParamServiceImplHubInfo extends ServiceHubInfo {
    public ResidentParamServiceImplHubInfo() {
        group = ResidentParamService.class;
        impl = ResidentParamServiceImpl.class;
        isSingleton = false;
        creator = DefaultHubCreator.class;
    }
}
