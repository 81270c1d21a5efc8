/*
 * Supplies hub metadata that pairs the ScreenOnRestrainService group with its
 * ScreenOnRestrainServiceImpl implementation, created through DefaultHubCreator.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ScreenOnRestrainService;
import com.huawei.hms.network.networkkit.api.ScreenOnRestrainServiceImpl;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class ScreenOnRestrainServiceImplHubInfo extends ServiceHubInfo {
    public ScreenOnRestrainServiceImplHubInfo() {
        this.group = ScreenOnRestrainService.class;
        this.impl = ScreenOnRestrainServiceImpl.class;
        // The singleton flag is true here, the same choice made by ScenicServiceImplHubInfo and
        // SkytoneServerImplHubInfo.
        this.isSingleton = true;
        this.creator = DefaultHubCreator.class;
    }
}
