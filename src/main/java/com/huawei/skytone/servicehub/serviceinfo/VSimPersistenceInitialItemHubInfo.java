/*
 * Fills in one ServiceHubInfo entry that places VSimPersistenceInitialItem in the VSimInitialer
 * group, with isSingleton false and DefaultHubCreator as creator.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.VSimInitialer;
import com.huawei.hms.network.networkkit.api.VSimPersistenceInitialItem;

public class VSimPersistenceInitialItemHubInfo extends ServiceHubInfo {
    public VSimPersistenceInitialItemHubInfo() {
        // Shares the VSimInitialer group with the resident and core initialiser entries.
        this.group = VSimInitialer.class;
        this.impl = VSimPersistenceInitialItem.class;
        this.isSingleton = false;
        this.creator = DefaultHubCreator.class;
    }
}
