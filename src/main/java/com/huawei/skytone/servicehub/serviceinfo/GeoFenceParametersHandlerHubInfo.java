package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.W60;
import com.huawei.hms.network.networkkit.api.oV;

public class GeoFenceParametersHandlerHubInfo extends D30 {

    /**
     * Config handler entry: oV joins group W60 with the other config handlers, created through DD,
     * not singleton.
     */
    public GeoFenceParametersHandlerHubInfo() {
        this.group = W60.class;
        this.impl = oV.class;
        this.isSingleton = false;
        this.creator = DD.class;
    }
}
