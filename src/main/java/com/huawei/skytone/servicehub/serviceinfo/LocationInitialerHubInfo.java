/*
 * Sets LocationInitialer as an implementation in the VSimInitialer group of a ServiceHubInfo,
 * leaving isSingleton false and using DefaultHubCreator as creator, the same values every
 * VSimInitialer entry here assigns.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.LocationInitialer;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.VSimInitialer;

public class LocationInitialerHubInfo extends ServiceHubInfo {

    public LocationInitialerHubInfo() {
        this.group = VSimInitialer.class;
        this.impl = LocationInitialer.class;
        this.isSingleton = false;
        this.creator = DefaultHubCreator.class;
    }
}
