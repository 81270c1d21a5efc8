/*
 * Registers SecureIntercept under the QueryIntercept group as a non-singleton entry built by
 * DefaultHubCreator.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.QueryIntercept;
import com.huawei.hms.network.networkkit.api.SecureIntercept;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class SecureInterceptHubInfo extends ServiceHubInfo {
    public SecureInterceptHubInfo() {
        this.group = QueryIntercept.class;
        this.impl = SecureIntercept.class;
        // Not a singleton, in contrast with the service bindings in this package that set this
        // flag to true.
        this.isSingleton = false;
        this.creator = DefaultHubCreator.class;
    }
}
