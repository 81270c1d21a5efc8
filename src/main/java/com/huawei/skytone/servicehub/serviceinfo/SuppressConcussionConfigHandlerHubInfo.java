/*
 * Registers SuppressConcussionConfigHandler under ParametersHandler as a non-singleton entry
 * created by DefaultHubCreator.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ParametersHandler;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.SuppressConcussionConfigHandler;

public class SuppressConcussionConfigHandlerHubInfo extends ServiceHubInfo {
    public SuppressConcussionConfigHandlerHubInfo() {
        // This group places the handler with the other configuration handlers in this package
        // rather than under an interface of its own.
        this.group = ParametersHandler.class;
        this.impl = SuppressConcussionConfigHandler.class;
        this.isSingleton = false;
        this.creator = DefaultHubCreator.class;
    }
}
