/*
 * Registers DestinationDeductServiceImpl as the implementation of the DestinationDeductService
 * group, using DefaultHubCreator as its factory class.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.DestinationDeductService;
import com.huawei.hms.network.networkkit.api.DestinationDeductServiceImpl;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

/**
 * 目的地抵扣业务实现类HubInfo
 *
 */
public class DestinationDeductServiceImplHubInfo extends ServiceHubInfo {
    public DestinationDeductServiceImplHubInfo() {
        this.group = DestinationDeductService.class;
        this.impl = DestinationDeductServiceImpl.class;
        this.creator = DefaultHubCreator.class;
        // Left false, so the entry is not flagged singleton, matching HubService's default.
        this.isSingleton = false;
    }
}
