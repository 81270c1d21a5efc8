/*
 * Registers TravelConfigHandler in the ParametersHandler group as a non-singleton made by
 * DefaultHubCreator.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ParametersHandler;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.TravelConfigHandler;

public class TravelConfigHandlerHubInfo extends ServiceHubInfo {
    public TravelConfigHandlerHubInfo() {
        this.group = ParametersHandler.class;
        // Kept apart from TravelDataCleanerHubInfo, which puts a travel cleaner in the DataCleaner
        // group instead.
        this.impl = TravelConfigHandler.class;
        this.isSingleton = false;
        this.creator = DefaultHubCreator.class;
    }
}
