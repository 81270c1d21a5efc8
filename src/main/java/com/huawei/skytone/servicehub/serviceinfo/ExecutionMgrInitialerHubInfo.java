/*
 * Sets up a ServiceHubInfo whose constructor places ExecutionManager's nested
 * ExecutionManagerInitialer under the VSimInitialer group, leaves isSingleton false and selects
 * DefaultHubCreator as creator; no other state or behaviour is added.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.android.vsim.outbound.execution.ExecutionManager;
import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.VSimInitialer;

public class ExecutionMgrInitialerHubInfo extends ServiceHubInfo {

    public ExecutionMgrInitialerHubInfo() {
        this.group = VSimInitialer.class;
        this.impl = ExecutionManager.ExecutionManagerInitialer.class;
        this.isSingleton = false;
        this.creator = DefaultHubCreator.class;
    }
}
