/*
 * Fills in one ServiceHubInfo entry that places the nested VSimCore.VSimCoreInitialer in the
 * VSimInitialer group, non-singleton, with DefaultHubCreator.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.android.vsim.core.VSimCore;
import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.VSimInitialer;

public class VSimCoreInitialerHubInfo extends ServiceHubInfo {
    public VSimCoreInitialerHubInfo() {
        // Two more entries here also name VSimInitialer as their group.
        this.group = VSimInitialer.class;
        this.impl = VSimCore.VSimCoreInitialer.class;
        this.isSingleton = false;
        this.creator = DefaultHubCreator.class;
    }
}
