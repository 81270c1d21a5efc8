package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.W60;
import com.huawei.hms.network.networkkit.api.eX;

public class GetParametersConfigHandlerHubInfo extends D30 {

    /**
     * Config handler entry: eX joins group W60 with the other config handlers, created through DD,
     * not singleton.
     */
    public GetParametersConfigHandlerHubInfo() {
        this.group = W60.class;
        this.impl = eX.class;
        this.isSingleton = false;
        this.creator = DD.class;
    }
}
