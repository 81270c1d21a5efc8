/*
 * The constructor sets the inherited ServiceHubInfo fields: group is DataCleaner, impl is the
 * nested RealNameAuthServiceImpl.RealNameInfoCleaner class, isSingleton is false, and creator is
 * DefaultHubCreator.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.android.vsim.auth.RealNameAuthServiceImpl;
import com.huawei.hms.network.networkkit.api.DataCleaner;
import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class RealNameInfoCleanerHubInfo extends ServiceHubInfo {
    public RealNameInfoCleanerHubInfo() {
        group = DataCleaner.class;
        impl = RealNameAuthServiceImpl.RealNameInfoCleaner.class;
        isSingleton = false;
        creator = DefaultHubCreator.class;
    }
}
