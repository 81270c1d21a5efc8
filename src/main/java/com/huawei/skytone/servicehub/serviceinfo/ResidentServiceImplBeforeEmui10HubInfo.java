/*
 * The constructor sets the inherited ServiceHubInfo fields with group ResidentService, impl
 * ResidentServiceImplBeforeEmui10, isSingleton true and DefaultHubCreator as creator;
 * ResidentServiceImplAfterEmui11HubInfo shares this group with LeftTimeCloseMgr.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ResidentService;
import com.huawei.hms.network.networkkit.api.ResidentServiceImplBeforeEmui10;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class ResidentServiceImplBeforeEmui10HubInfo extends ServiceHubInfo {
    public ResidentServiceImplBeforeEmui10HubInfo() {
        group = ResidentService.class;
        impl = ResidentServiceImplBeforeEmui10.class;
        isSingleton = true;
        creator = DefaultHubCreator.class;
    }
}
