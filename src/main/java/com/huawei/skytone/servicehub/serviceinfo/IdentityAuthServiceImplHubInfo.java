/*
 * Assigns the IdentityAuthService group and IdentityAuthServiceImpl as implementation to a
 * ServiceHubInfo, with isSingleton false and DefaultHubCreator as creator; the four assignments
 * happen once, in the no-argument constructor, and nothing else is defined.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.IdentityAuthService;
import com.huawei.hms.network.networkkit.api.IdentityAuthServiceImpl;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class IdentityAuthServiceImplHubInfo extends ServiceHubInfo {

    public IdentityAuthServiceImplHubInfo() {
        this.group = IdentityAuthService.class;
        this.impl = IdentityAuthServiceImpl.class;
        this.isSingleton = false;
        this.creator = DefaultHubCreator.class;
    }
}
