/*
 * Fills in one ServiceHubInfo entry that pairs VSimStateApiImpl with the VSimStateApi group,
 * non-singleton, created through DefaultHubCreator.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.VSimStateApi;
import com.huawei.hms.network.networkkit.api.VSimStateApiImpl;

public class VSimStateApiImplHubInfo extends ServiceHubInfo {
    public VSimStateApiImplHubInfo() {
        // The group is VSimStateApi; VSimStateApiImpl is only the impl.
        this.group = VSimStateApi.class;
        this.impl = VSimStateApiImpl.class;
        this.isSingleton = false;
        this.creator = DefaultHubCreator.class;
    }
}
