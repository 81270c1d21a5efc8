/*
 * Adds SmsConfigHandler to the ParametersHandler group as a non-singleton entry made by
 * DefaultHubCreator.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ParametersHandler;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.SmsConfigHandler;

public class SmsConfigHandlerHubInfo extends ServiceHubInfo {
    public SmsConfigHandlerHubInfo() {
        this.group = ParametersHandler.class;
        // The group is the shared ParametersHandler type, so this handler is registered beside the
        // other handler entries.
        this.impl = SmsConfigHandler.class;
        this.isSingleton = false;
        this.creator = DefaultHubCreator.class;
    }
}
