package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.android.vsim.logic.freetrial.FreeTrialManager;
import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.p40;

public class FreeTrialCleanerHubInfo extends D30 {

    /**
     * Cleaner entry: FreeTrialCleaner joins group p40 with the other cleaners, created through DD,
     * not singleton.
     */
    public FreeTrialCleanerHubInfo() {
        this.group = p40.class;
        this.impl = FreeTrialManager.FreeTrialCleaner.class;
        this.isSingleton = false;
        this.creator = DD.class;
    }
}
