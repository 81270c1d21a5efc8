/*
 * Adds VSimManager's nested UpdateMasterParamsResidentItem to the DataUpdateItem group as a
 * non-singleton.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.android.vsim.core.VSimManager;
import com.huawei.hms.network.networkkit.api.DataUpdateItem;
import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class UpdateMasterParamsResidentItemHubInfo extends ServiceHubInfo {
    public UpdateMasterParamsResidentItemHubInfo() {
        this.group = DataUpdateItem.class;
        this.impl = VSimManager.UpdateMasterParamsResidentItem.class;
        this.isSingleton = false;
        // Uses DefaultHubCreator, while the SwitchPolicyCacheEntry and Xd1 DataUpdateItem entries
        // name their own creator classes.
        this.creator = DefaultHubCreator.class;
    }
}
