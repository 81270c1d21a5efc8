/*
 * Fills in one ServiceHubInfo entry that places VSimResidentInitItem in the VSimInitialer group,
 * with isSingleton false and DefaultHubCreator as the creator class.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.VSimInitialer;
import com.huawei.hms.network.networkkit.api.VSimResidentInitItem;

public class VSimResidentInitItemHubInfo extends ServiceHubInfo {
    public VSimResidentInitItemHubInfo() {
        // Shares the VSimInitialer group with the persistence and core initialiser entries.
        this.group = VSimInitialer.class;
        this.impl = VSimResidentInitItem.class;
        this.isSingleton = false;
        this.creator = DefaultHubCreator.class;
    }
}
