/*
 * Fills in one ServiceHubInfo entry that places the nested VSimManager.VSimManagerCleaner in the
 * DataCleaner group, non-singleton, with DefaultHubCreator.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.android.vsim.core.VSimManager;
import com.huawei.hms.network.networkkit.api.DataCleaner;
import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class VSimManagerCleanerHubInfo extends ServiceHubInfo {
    public VSimManagerCleanerHubInfo() {
        // Several other cleaner entries here share this DataCleaner group.
        this.group = DataCleaner.class;
        this.impl = VSimManager.VSimManagerCleaner.class;
        this.isSingleton = false;
        this.creator = DefaultHubCreator.class;
    }
}
