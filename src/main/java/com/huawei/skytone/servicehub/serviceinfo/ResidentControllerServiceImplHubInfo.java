/*
 * The constructor sets the inherited ServiceHubInfo fields: group is ResidentControllerService,
 * impl is the nested ResidentController.ResidentControllerServiceImpl class, isSingleton is false,
 * and creator is the shared DefaultHubCreator.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.android.vsim.core.ResidentController;
import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ResidentControllerService;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class ResidentControllerServiceImplHubInfo extends ServiceHubInfo {
    public ResidentControllerServiceImplHubInfo() {
        group = ResidentControllerService.class;
        impl = ResidentController.ResidentControllerServiceImpl.class;
        isSingleton = false;
        creator = DefaultHubCreator.class;
    }
}
