/*
 * Adds SwitchOffRoamConfigHandler to the ParametersHandler group as a non-singleton entry built by
 * DefaultHubCreator.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ParametersHandler;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.SwitchOffRoamConfigHandler;

public class SwitchOffRoamConfigHandlerHubInfo extends ServiceHubInfo {
    public SwitchOffRoamConfigHandlerHubInfo() {
        this.group = ParametersHandler.class;
        // The group is the shared ParametersHandler type, so this handler sits next to the other
        // configuration handlers.
        this.impl = SwitchOffRoamConfigHandler.class;
        this.isSingleton = false;
        this.creator = DefaultHubCreator.class;
    }
}
