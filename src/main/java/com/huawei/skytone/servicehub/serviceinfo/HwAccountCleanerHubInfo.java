/*
 * Lists HwAccountCache's nested HwAccountCleaner under the DataCleaner group of a ServiceHubInfo,
 * with isSingleton false and DefaultHubCreator as creator, alongside the other DataCleaner entries
 * for ExecutionManager and FreeTrialManager.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DataCleaner;
import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.skytone.hms.hwid.data.cache.HwAccountCache;

public class HwAccountCleanerHubInfo extends ServiceHubInfo {

    public HwAccountCleanerHubInfo() {
        this.group = DataCleaner.class;
        this.impl = HwAccountCache.HwAccountCleaner.class;
        this.isSingleton = false;
        this.creator = DefaultHubCreator.class;
    }
}
