/*
 * The constructor assigns the inherited ServiceHubInfo fields so that RecordLogConfigHandler is
 * the impl in the ParametersHandler group, with isSingleton false and DefaultHubCreator as the
 * creator class.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ParametersHandler;
import com.huawei.hms.network.networkkit.api.RecordLogConfigHandler;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class RecordLogConfigHandlerHubInfo extends ServiceHubInfo {
    public RecordLogConfigHandlerHubInfo() {
        group = ParametersHandler.class;
        impl = RecordLogConfigHandler.class;
        isSingleton = false;
        creator = DefaultHubCreator.class;
    }
}
