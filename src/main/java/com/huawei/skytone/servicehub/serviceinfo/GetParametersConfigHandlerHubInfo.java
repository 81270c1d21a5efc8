/*
 * Fills the inherited fields of a ServiceHubInfo so that GetParametersConfigHandler sits in the
 * ParametersHandler group, isSingleton is false and DefaultHubCreator is the creator; the
 * constructor assigns these four values and nothing more.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.GetParametersConfigHandler;
import com.huawei.hms.network.networkkit.api.ParametersHandler;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class GetParametersConfigHandlerHubInfo extends ServiceHubInfo {

    public GetParametersConfigHandlerHubInfo() {
        this.group = ParametersHandler.class;
        this.impl = GetParametersConfigHandler.class;
        this.isSingleton = false;
        this.creator = DefaultHubCreator.class;
    }
}
