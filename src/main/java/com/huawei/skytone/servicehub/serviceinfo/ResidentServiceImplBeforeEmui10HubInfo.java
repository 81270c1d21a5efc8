package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.uP0;
import com.huawei.hms.network.networkkit.api.wP0;

/**
 * Binds wP0 to uP0 as a singleton; LeftTimeCloseMgr is registered under the same group in
 * ResidentServiceImplAfterEmui11HubInfo.
 */
public class ResidentServiceImplBeforeEmui10HubInfo extends D30 {
    public ResidentServiceImplBeforeEmui10HubInfo() {
        group = uP0.class;
        impl = wP0.class;
        isSingleton = true;
        creator = DD.class;
    }
}
