/*
 * Fills in one ServiceHubInfo entry that places UseHardPolicyConfigHandler in the
 * ParametersHandler group, with isSingleton false and DefaultHubCreator named as the creator
 * class.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ParametersHandler;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.UseHardPolicyConfigHandler;

public class UseHardPolicyConfigHandlerHubInfo extends ServiceHubInfo {
    public UseHardPolicyConfigHandlerHubInfo() {
        // Other handlers in this package also set ParametersHandler as their group.
        this.group = ParametersHandler.class;
        this.impl = UseHardPolicyConfigHandler.class;
        this.isSingleton = false;
        this.creator = DefaultHubCreator.class;
    }
}
