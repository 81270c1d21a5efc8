package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.android.vsim.core.VSimManager;
import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.p40;

public class VSimManagerCleanerHubInfo extends D30 {
    public VSimManagerCleanerHubInfo() {
        this.group = p40.class;
        // Cleaner entry for VSimManager in group p40, built through DD, isSingleton false like the
        // other cleaners.
        this.impl = VSimManager.VSimManagerCleaner.class;
        this.isSingleton = false;
        this.creator = DD.class;
    }
}
