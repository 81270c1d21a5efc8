/*
 * Records GeoFenceParametersHandler under the ParametersHandler group of a ServiceHubInfo, with
 * isSingleton false and DefaultHubCreator as creator, making it one of several ParametersHandler
 * implementations listed side by side in this package.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.GeoFenceParametersHandler;
import com.huawei.hms.network.networkkit.api.ParametersHandler;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class GeoFenceParametersHandlerHubInfo extends ServiceHubInfo {

    public GeoFenceParametersHandlerHubInfo() {
        this.group = ParametersHandler.class;
        this.impl = GeoFenceParametersHandler.class;
        this.isSingleton = false;
        this.creator = DefaultHubCreator.class;
    }
}
