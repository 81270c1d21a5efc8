/*
 * Fills in one ServiceHubInfo entry that places WeakNetInfoHandler in the ParametersHandler group,
 * with isSingleton false and DefaultHubCreator as the creator class.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ParametersHandler;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.WeakNetInfoHandler;

public class WeakNetInfoHandlerHubInfo extends ServiceHubInfo {
    public WeakNetInfoHandlerHubInfo() {
        // Shares the ParametersHandler group with the hard-policy config handler entry.
        this.group = ParametersHandler.class;
        this.impl = WeakNetInfoHandler.class;
        this.isSingleton = false;
        this.creator = DefaultHubCreator.class;
    }
}
