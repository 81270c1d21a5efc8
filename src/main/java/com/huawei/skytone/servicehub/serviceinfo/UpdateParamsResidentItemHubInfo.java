/*
 * Fills in the four ServiceHubInfo fields for one entry: VSimManager.UpdateParamsResidentItem is
 * the implementation, DataUpdateItem its group, and DefaultHubCreator its creator.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.android.vsim.core.VSimManager;
import com.huawei.hms.network.networkkit.api.DataUpdateItem;
import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class UpdateParamsResidentItemHubInfo extends ServiceHubInfo {
    public UpdateParamsResidentItemHubInfo() {
        this.group = DataUpdateItem.class;
        this.impl = VSimManager.UpdateParamsResidentItem.class;
        // False, so this entry is not flagged as one shared instance.
        this.isSingleton = false;
        this.creator = DefaultHubCreator.class;
    }
}
