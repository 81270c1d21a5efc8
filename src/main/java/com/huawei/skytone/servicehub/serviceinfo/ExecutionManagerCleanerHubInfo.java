/*
 * Fills the four inherited ServiceHubInfo fields at construction and does nothing else: the
 * DataCleaner group, ExecutionManager's nested ExecutionManagerCleaner as implementation, a false
 * isSingleton flag, and DefaultHubCreator as the creator class.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.android.vsim.outbound.execution.ExecutionManager;
import com.huawei.hms.network.networkkit.api.DataCleaner;
import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class ExecutionManagerCleanerHubInfo extends ServiceHubInfo {

    public ExecutionManagerCleanerHubInfo() {
        this.group = DataCleaner.class;
        this.impl = ExecutionManager.ExecutionManagerCleaner.class;
        this.isSingleton = false;
        this.creator = DefaultHubCreator.class;
    }
}
