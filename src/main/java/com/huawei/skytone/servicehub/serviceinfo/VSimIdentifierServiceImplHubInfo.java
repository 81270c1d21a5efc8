/*
 * Fills in one ServiceHubInfo entry that pairs the VSimIdentifierServiceImpl class with its
 * VSimIdentifierService group, non-singleton, created through DefaultHubCreator.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.VSimIdentifierService;
import com.huawei.hms.network.networkkit.api.VSimIdentifierServiceImpl;

public class VSimIdentifierServiceImplHubInfo extends ServiceHubInfo {
    public VSimIdentifierServiceImplHubInfo() {
        this.group = VSimIdentifierService.class;
        // The group is the interface-named type; the impl is the class named with the Impl suffix.
        this.impl = VSimIdentifierServiceImpl.class;
        this.isSingleton = false;
        this.creator = DefaultHubCreator.class;
    }
}
