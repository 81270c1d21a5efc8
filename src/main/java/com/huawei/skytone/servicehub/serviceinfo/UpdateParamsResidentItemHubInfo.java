package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.android.vsim.core.VSimManager;
import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.E40;

/**
 * Binds VSimManager.UpdateParamsResidentItem to group E40 with the shared DD creator and
 * isSingleton left false.
 */
public class UpdateParamsResidentItemHubInfo extends D30 {
    public UpdateParamsResidentItemHubInfo() {
        this.group = E40.class;
        this.impl = VSimManager.UpdateParamsResidentItem.class;
        this.isSingleton = false;
        this.creator = DD.class;
    }
}
