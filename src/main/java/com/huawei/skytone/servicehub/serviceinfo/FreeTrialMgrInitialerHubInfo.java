/*
 * Gives a ServiceHubInfo the VSimInitialer group and FreeTrialManager's nested
 * FreeTrialManagerInitialer as implementation; its constructor also sets isSingleton to false and
 * picks DefaultHubCreator, so it matches the other VSimInitialer entries.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.android.vsim.logic.freetrial.FreeTrialManager;
import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.VSimInitialer;

public class FreeTrialMgrInitialerHubInfo extends ServiceHubInfo {

    public FreeTrialMgrInitialerHubInfo() {
        this.group = VSimInitialer.class;
        this.impl = FreeTrialManager.FreeTrialManagerInitialer.class;
        this.isSingleton = false;
        this.creator = DefaultHubCreator.class;
    }
}
