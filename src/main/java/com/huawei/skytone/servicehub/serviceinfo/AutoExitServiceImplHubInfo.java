/*
 * Registers AutoExitServiceImpl as the implementation of the AutoExitService group, built by
 * DefaultHubCreator.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.AutoExitService;
import com.huawei.hms.network.networkkit.api.AutoExitServiceImpl;
import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class AutoExitServiceImplHubInfo extends ServiceHubInfo {
    public AutoExitServiceImplHubInfo() {
        this.group = AutoExitService.class;
        this.impl = AutoExitServiceImpl.class;
        this.creator = DefaultHubCreator.class;
        // true departs from HubService's false default; CommonProcessInitializeItem,
        // CountryIssueDataServiceImpl and DeviceInfoKeeperImpl are flagged the same way.
        this.isSingleton = true;
    }
}
