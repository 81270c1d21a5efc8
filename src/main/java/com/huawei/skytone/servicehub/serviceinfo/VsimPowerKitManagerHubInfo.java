/*
 * Fills in one ServiceHubInfo entry that places VsimPowerKitManager in the nested
 * EventDispatcher.EventFlow group as a non-singleton.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.android.vsim.powerkit.VsimPowerKitManager;
import com.huawei.hms.network.networkkit.api.EventDispatcher;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class VsimPowerKitManagerHubInfo extends ServiceHubInfo {
    public VsimPowerKitManagerHubInfo() {
        this.group = EventDispatcher.EventFlow.class;
        this.impl = VsimPowerKitManager.class;
        this.isSingleton = false;
        // Names the manager's own nested Creator in place of DefaultHubCreator.
        this.creator = VsimPowerKitManager.Creator.class;
    }
}
