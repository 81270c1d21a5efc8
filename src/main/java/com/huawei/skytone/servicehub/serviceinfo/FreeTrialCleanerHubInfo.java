/*
 * Sets the DataCleaner group and FreeTrialManager's nested FreeTrialCleaner implementation on a
 * ServiceHubInfo, together with a false isSingleton flag and DefaultHubCreator as creator, all
 * inside the argument-free constructor.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.android.vsim.logic.freetrial.FreeTrialManager;
import com.huawei.hms.network.networkkit.api.DataCleaner;
import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class FreeTrialCleanerHubInfo extends ServiceHubInfo {

    public FreeTrialCleanerHubInfo() {
        this.group = DataCleaner.class;
        this.impl = FreeTrialManager.FreeTrialCleaner.class;
        this.isSingleton = false;
        this.creator = DefaultHubCreator.class;
    }
}
