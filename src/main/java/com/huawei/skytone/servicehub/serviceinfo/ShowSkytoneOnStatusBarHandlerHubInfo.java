/*
 * Pairs ShowSkytoneOnStatusBarHandler with the ParametersHandler group as a non-singleton built by
 * DefaultHubCreator.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ParametersHandler;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.ShowSkytoneOnStatusBarHandler;

public class ShowSkytoneOnStatusBarHandlerHubInfo extends ServiceHubInfo {
    public ShowSkytoneOnStatusBarHandlerHubInfo() {
        // Shares ParametersHandler with the other config handlers here, so only impl tells this
        // entry apart from them.
        this.group = ParametersHandler.class;
        this.impl = ShowSkytoneOnStatusBarHandler.class;
        this.isSingleton = false;
        this.creator = DefaultHubCreator.class;
    }
}
