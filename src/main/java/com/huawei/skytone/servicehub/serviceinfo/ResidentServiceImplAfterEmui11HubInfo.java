/*
 * The constructor sets the inherited ServiceHubInfo fields with group ResidentService, impl
 * LeftTimeCloseMgr, isSingleton true and DefaultHubCreator as creator;
 * ResidentServiceImplBeforeEmui10HubInfo names the same group with another impl.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.android.vsim.processresident.LeftTimeCloseMgr;
import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ResidentService;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class ResidentServiceImplAfterEmui11HubInfo extends ServiceHubInfo {
    public ResidentServiceImplAfterEmui11HubInfo() {
        group = ResidentService.class;
        impl = LeftTimeCloseMgr.class;
        isSingleton = true;
        creator = DefaultHubCreator.class;
    }
}
