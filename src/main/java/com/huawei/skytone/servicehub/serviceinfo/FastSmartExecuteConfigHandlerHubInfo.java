/*
 * Places FastSmartExecuteConfigHandler in the ParametersHandler group through a no-argument
 * ServiceHubInfo constructor that also sets isSingleton to false and creator to DefaultHubCreator,
 * mirroring the other ParametersHandler entries in this package.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.FastSmartExecuteConfigHandler;
import com.huawei.hms.network.networkkit.api.ParametersHandler;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class FastSmartExecuteConfigHandlerHubInfo extends ServiceHubInfo {

    public FastSmartExecuteConfigHandlerHubInfo() {
        this.group = ParametersHandler.class;
        this.impl = FastSmartExecuteConfigHandler.class;
        this.isSingleton = false;
        this.creator = DefaultHubCreator.class;
    }
}
