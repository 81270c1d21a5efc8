package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.B81;
import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.E40;

/**
 * Registers the nested B81.e under the E40 group; built by the DD creator, and each lookup gets
 * its own instance.
 */
public class QuerySyncConfigResidentItemHubInfo extends D30 {
    public QuerySyncConfigResidentItemHubInfo() {
        group = E40.class;
        impl = B81.e.class;
        isSingleton = false;
        creator = DD.class;
    }
}
