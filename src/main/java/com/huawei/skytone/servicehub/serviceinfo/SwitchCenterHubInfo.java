/*
 * Binds SwitchCenter as the singleton implementation of the SwitchCenterService group, which comes
 * from the privacy service package.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.SwitchCenter;
import com.huawei.skytone.service.privacy.SwitchCenterService;

public class SwitchCenterHubInfo extends ServiceHubInfo {
    public SwitchCenterHubInfo() {
        this.group = SwitchCenterService.class;
        this.impl = SwitchCenter.class;
        // One of the few entries here set to true, and its group lives in a different package from
        // its implementation.
        this.isSingleton = true;
        this.creator = DefaultHubCreator.class;
    }
}
