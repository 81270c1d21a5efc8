/*
 * Maps the FaVSimDataService group to FaVSimDataServiceImpl in a ServiceHubInfo constructor, with
 * isSingleton set to true and DefaultHubCreator as creator; all four values are plain class
 * references or literals.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.FaVSimDataService;
import com.huawei.hms.network.networkkit.api.FaVSimDataServiceImpl;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class FaVSimDataServiceImplHubInfo extends ServiceHubInfo {

    public FaVSimDataServiceImplHubInfo() {
        this.group = FaVSimDataService.class;
        this.impl = FaVSimDataServiceImpl.class;
        this.isSingleton = true;
        this.creator = DefaultHubCreator.class;
    }
}
