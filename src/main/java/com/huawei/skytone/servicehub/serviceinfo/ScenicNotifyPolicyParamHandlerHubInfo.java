package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.W60;
import com.huawei.hms.network.networkkit.api.tV0;

/**
 * Registers tV0 under the W60 group; the DD creator builds it, and isSingleton false gives a new
 * instance per lookup.
 */
public class ScenicNotifyPolicyParamHandlerHubInfo extends D30 {
    public ScenicNotifyPolicyParamHandlerHubInfo() {
        group = W60.class;
        impl = tV0.class;
        isSingleton = false;
        creator = DD.class;
    }
}
