/*
 * Maps the InitializeService group to InitializeServiceImpl in a ServiceHubInfo, marking it as a
 * singleton through isSingleton true and choosing DefaultHubCreator as creator, with every value
 * set in the constructor.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.InitializeService;
import com.huawei.hms.network.networkkit.api.InitializeServiceImpl;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class InitializeServiceImplHubInfo extends ServiceHubInfo {

    public InitializeServiceImplHubInfo() {
        this.group = InitializeService.class;
        this.impl = InitializeServiceImpl.class;
        this.isSingleton = true;
        this.creator = DefaultHubCreator.class;
    }
}
