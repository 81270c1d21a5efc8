/*
 * Maps the LightTimer group to LightTimerHubImpl in a ServiceHubInfo constructor, with isSingleton
 * set to true and DefaultHubCreator as creator, assigning only these four inherited fields.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.LightTimer;
import com.huawei.hms.network.networkkit.api.LightTimerHubImpl;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class LightTimerImplHubInfo extends ServiceHubInfo {

    public LightTimerImplHubInfo() {
        this.group = LightTimer.class;
        this.impl = LightTimerHubImpl.class;
        this.isSingleton = true;
        this.creator = DefaultHubCreator.class;
    }
}
