package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.k81;
import com.huawei.skytone.service.privacy.SwitchCenterService;

/**
 * Registers k81 as the single shared implementation of SwitchCenterService, created through DD.
 */
public class SwitchCenterHubInfo extends D30 {
    public SwitchCenterHubInfo() {
        this.group = SwitchCenterService.class;
        this.impl = k81.class;
        this.isSingleton = true;
        this.creator = DD.class;
    }
}
