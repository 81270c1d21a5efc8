/*
 * Binds ScenicServiceImpl to the ScenicService group as a singleton entry created by
 * DefaultHubCreator.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.skytone.service.api.scenic.ScenicService;
import com.huawei.skytone.service.scenic.ScenicServiceImpl;

public class ScenicServiceImplHubInfo extends ServiceHubInfo {
    public ScenicServiceImplHubInfo() {
        this.group = ScenicService.class;
        this.impl = ScenicServiceImpl.class;
        // True here, as for a few other service bindings such as SkytoneServer and
        // SwitchCenterService; most entries in this package set it false.
        this.isSingleton = true;
        this.creator = DefaultHubCreator.class;
    }
}
