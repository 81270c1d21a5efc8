package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.android.vsim.auth.RealNameAuthServiceImpl;
import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.p40;

/**
 * Registers the nested RealNameInfoCleaner under p40 as a non-singleton, unlike its enclosing
 * RealNameAuthServiceImpl, which is shared.
 */
public class RealNameInfoCleanerHubInfo extends D30 {
    public RealNameInfoCleanerHubInfo() {
        group = p40.class;
        impl = RealNameAuthServiceImpl.RealNameInfoCleaner.class;
        isSingleton = false;
        creator = DD.class;
    }
}
