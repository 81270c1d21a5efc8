/*
 * Maps the QueryIntercept group to FrequentIntercept, imported from the switches package, in a
 * ServiceHubInfo constructor; unlike most entries here isSingleton is true, with DefaultHubCreator
 * as creator.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.QueryIntercept;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.skytone.switches.FrequentIntercept;

public class FrequentInterceptHubInfo extends ServiceHubInfo {

    public FrequentInterceptHubInfo() {
        this.group = QueryIntercept.class;
        this.impl = FrequentIntercept.class;
        this.isSingleton = true;
        this.creator = DefaultHubCreator.class;
    }
}
