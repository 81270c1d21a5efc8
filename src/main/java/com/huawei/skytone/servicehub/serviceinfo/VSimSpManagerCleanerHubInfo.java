/*
 * Fills in one ServiceHubInfo entry that places the nested VSimSpManager.VSimSpManagerCleaner in
 * the DataCleaner group, non-singleton, with DefaultHubCreator.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DataCleaner;
import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.skytone.base.sp.VSimSpManager;

public class VSimSpManagerCleanerHubInfo extends ServiceHubInfo {
    public VSimSpManagerCleanerHubInfo() {
        this.group = DataCleaner.class;
        // VSimSpManager is imported from the base sp package, not the networkkit api.
        this.impl = VSimSpManager.VSimSpManagerCleaner.class;
        this.isSingleton = false;
        this.creator = DefaultHubCreator.class;
    }
}
