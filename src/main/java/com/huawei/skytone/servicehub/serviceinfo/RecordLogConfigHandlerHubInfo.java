package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.W60;
import com.huawei.hms.network.networkkit.api.zM0;

/**
 * Registers zM0 under the W60 group; the DD creator builds it, and isSingleton false gives a new
 * instance each time.
 */
public class RecordLogConfigHandlerHubInfo extends ServiceHubInfo {
    public RecordLogConfigHandlerHubInfo() {
        group = W60.class;
        impl = zM0.class;
        isSingleton = false;
        creator = DefaultHubCreator.class;
    }
}
