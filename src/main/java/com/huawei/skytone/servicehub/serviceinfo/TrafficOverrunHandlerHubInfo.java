/*
 * Registers TrafficOverrunHandler under the ParametersHandler group as a non-singleton with
 * DefaultHubCreator.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ParametersHandler;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.TrafficOverrunHandler;

public class TrafficOverrunHandlerHubInfo extends ServiceHubInfo {
    public TrafficOverrunHandlerHubInfo() {
        this.group = ParametersHandler.class;
        this.impl = TrafficOverrunHandler.class;
        // The same flag and creator as every other ParametersHandler entry, so only impl sets this
        // one apart.
        this.isSingleton = false;
        this.creator = DefaultHubCreator.class;
    }
}
