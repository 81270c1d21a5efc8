/*
 * The constructor sets the inherited ServiceHubInfo fields: group is DataCleaner, impl is the
 * nested PushConfig.PushConfigCleaner class, isSingleton is false, and creator is
 * DefaultHubCreator.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DataCleaner;
import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.skytone.push.config.PushConfig;

public class PushConfigCleanerHubInfo extends ServiceHubInfo {
    public PushConfigCleanerHubInfo() {
        group = DataCleaner.class;
        impl = PushConfig.PushConfigCleaner.class;
        isSingleton = false;
        creator = DefaultHubCreator.class;
    }
}
