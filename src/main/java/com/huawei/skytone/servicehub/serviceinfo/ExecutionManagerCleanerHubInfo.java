package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.android.vsim.outbound.execution.ExecutionManager;
import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.p40;

public class ExecutionManagerCleanerHubInfo extends D30 {

    /**
     * Cleaner entry: ExecutionManagerCleaner joins group p40 beside the other cleaners and is not
     * singleton, so it is never shared as one instance.
     */
    public ExecutionManagerCleanerHubInfo() {
        this.group = p40.class;
        this.impl = ExecutionManager.ExecutionManagerCleaner.class;
        this.isSingleton = false;
        this.creator = DD.class;
    }
}
