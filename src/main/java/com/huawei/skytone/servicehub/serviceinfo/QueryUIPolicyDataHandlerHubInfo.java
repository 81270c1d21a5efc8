/*
 * The constructor assigns the inherited ServiceHubInfo fields so that QueryUIPolicyDataHandler is
 * the impl in the ParametersHandler group, with isSingleton false and DefaultHubCreator as the
 * creator class.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ParametersHandler;
import com.huawei.hms.network.networkkit.api.QueryUIPolicyDataHandler;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class QueryUIPolicyDataHandlerHubInfo extends ServiceHubInfo {
    public QueryUIPolicyDataHandlerHubInfo() {
        group = ParametersHandler.class;
        impl = QueryUIPolicyDataHandler.class;
        isSingleton = false;
        creator = DefaultHubCreator.class;
    }
}
