/*
 * Adds SmartDecisionConfigHandler to the ParametersHandler group, beside
 * SmartPredictConfigHandler, as a non-singleton created by DefaultHubCreator.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ParametersHandler;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.SmartDecisionConfigHandler;

public class SmartDecisionConfigHandlerHubInfo extends ServiceHubInfo {
    public SmartDecisionConfigHandlerHubInfo() {
        this.group = ParametersHandler.class;
        // Only impl differs between this entry and the other ParametersHandler registrations.
        this.impl = SmartDecisionConfigHandler.class;
        this.isSingleton = false;
        this.creator = DefaultHubCreator.class;
    }
}
