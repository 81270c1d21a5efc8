package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.android.vsim.core.VSimManager;
import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.E40;

/**
 * Registers VSimManager.UpdateMasterParamsResidentItem under E40, non-singleton, made by DD; other
 * E40 entries use nested creators.
 */
public class UpdateMasterParamsResidentItemHubInfo extends D30 {
    public UpdateMasterParamsResidentItemHubInfo() {
        this.group = E40.class;
        this.impl = VSimManager.UpdateMasterParamsResidentItem.class;
        this.isSingleton = false;
        this.creator = DD.class;
    }
}
