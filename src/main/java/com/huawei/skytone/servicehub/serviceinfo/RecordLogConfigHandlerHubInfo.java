package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.W60;
import com.huawei.hms.network.networkkit.api.zM0;

/**
 * Registers zM0 under the W60 group; the DD creator builds it, and isSingleton false gives a new
 * instance each time.
 */
public class RecordLogConfigHandlerHubInfo extends D30 {
    public RecordLogConfigHandlerHubInfo() {
        group = W60.class;
        impl = zM0.class;
        isSingleton = false;
        creator = DD.class;
    }
}
