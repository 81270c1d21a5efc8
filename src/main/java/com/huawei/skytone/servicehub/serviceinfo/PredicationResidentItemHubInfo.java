package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.QD0;
import com.huawei.hms.network.networkkit.api.k70;

/**
 * Registers QD0 under the k70 group, built by the DD creator; isSingleton false keeps instances
 * separate per request.
 */
public class PredicationResidentItemHubInfo extends D30 {
    public PredicationResidentItemHubInfo() {
        group = k70.class;
        impl = QD0.class;
        isSingleton = false;
        creator = DD.class;
    }
}
