/*
 * The constructor sets the inherited ServiceHubInfo fields: group is RealNameAuthService, impl is
 * RealNameAuthServiceImpl, creator is DefaultHubCreator, and isSingleton is true rather than the
 * more common false.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.android.vsim.auth.RealNameAuthServiceImpl;
import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.RealNameAuthService;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class RealNameAuthServiceImplHubInfo extends ServiceHubInfo {
    public RealNameAuthServiceImplHubInfo() {
        group = RealNameAuthService.class;
        impl = RealNameAuthServiceImpl.class;
        isSingleton = true;
        creator = DefaultHubCreator.class;
    }
}
