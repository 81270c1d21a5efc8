/*
 * Registers SwitchPolicyCacheEntry in the DataUpdateItem group, built by its own nested Creator.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DataUpdateItem;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.SwitchPolicyCacheEntry;

public class SwitchPolicyCacheHubInfo extends ServiceHubInfo {
    public SwitchPolicyCacheHubInfo() {
        this.group = DataUpdateItem.class;
        this.impl = SwitchPolicyCacheEntry.class;
        this.isSingleton = false;
        // DataUpdateItem entries differ here: this one and Xd1 name nested creators, while the
        // master-params item uses DefaultHubCreator.
        this.creator = SwitchPolicyCacheEntry.Creator.class;
    }
}
