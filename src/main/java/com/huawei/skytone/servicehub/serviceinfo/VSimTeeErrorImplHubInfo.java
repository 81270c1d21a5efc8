/*
 * Fills in one ServiceHubInfo entry that pairs VSimTeeErrorImpl with the VSimTeeError group,
 * non-singleton, created through DefaultHubCreator.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.VSimTeeError;
import com.huawei.hms.network.networkkit.api.VSimTeeErrorImpl;

public class VSimTeeErrorImplHubInfo extends ServiceHubInfo {
    public VSimTeeErrorImplHubInfo() {
        // The group is VSimTeeError; VSimTeeErrorImpl is only the impl.
        this.group = VSimTeeError.class;
        this.impl = VSimTeeErrorImpl.class;
        this.isSingleton = false;
        this.creator = DefaultHubCreator.class;
    }
}
