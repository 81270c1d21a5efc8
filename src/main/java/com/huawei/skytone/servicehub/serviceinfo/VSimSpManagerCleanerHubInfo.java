package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.p40;
import com.huawei.skytone.base.sp.VSimSpManager;

public class VSimSpManagerCleanerHubInfo extends D30 {
    public VSimSpManagerCleanerHubInfo() {
        this.group = p40.class;
        // Cleaner for VSimSpManager registered in group p40 with DD; isSingleton false, matching
        // the other cleaner entries.
        this.impl = VSimSpManager.VSimSpManagerCleaner.class;
        this.isSingleton = false;
        this.creator = DD.class;
    }
}
