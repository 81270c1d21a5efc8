package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.android.vsim.auth.RealNameAuthServiceImpl;
import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.XL0;

/**
 * Binds RealNameAuthServiceImpl to XL0 as a singleton; all lookups share the one instance the DD
 * creator builds.
 */
public class RealNameAuthServiceImplHubInfo extends D30 {
    public RealNameAuthServiceImplHubInfo() {
        group = XL0.class;
        impl = RealNameAuthServiceImpl.class;
        isSingleton = true;
        creator = DD.class;
    }
}
