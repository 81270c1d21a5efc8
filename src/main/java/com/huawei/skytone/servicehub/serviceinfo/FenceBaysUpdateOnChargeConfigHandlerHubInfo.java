/*
 * Fills a ServiceHubInfo with the ParametersHandler group and FenceBaysUpdateOnChargeConfigHandler
 * as implementation, isSingleton false and DefaultHubCreator as creator; the assignments sit in
 * the no-argument constructor, so each new instance carries identical values.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.FenceBaysUpdateOnChargeConfigHandler;
import com.huawei.hms.network.networkkit.api.ParametersHandler;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class FenceBaysUpdateOnChargeConfigHandlerHubInfo extends ServiceHubInfo {

    public FenceBaysUpdateOnChargeConfigHandlerHubInfo() {
        this.group = ParametersHandler.class;
        this.impl = FenceBaysUpdateOnChargeConfigHandler.class;
        this.isSingleton = false;
        this.creator = DefaultHubCreator.class;
    }
}
