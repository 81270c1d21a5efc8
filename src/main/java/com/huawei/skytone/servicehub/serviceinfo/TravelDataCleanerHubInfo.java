/*
 * Adds the nested TravelUtils.TravelDataCleaner class to the DataCleaner group as a non-singleton
 * with DefaultHubCreator.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.android.vsim.travel.TravelUtils;
import com.huawei.hms.network.networkkit.api.DataCleaner;
import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class TravelDataCleanerHubInfo extends ServiceHubInfo {
    public TravelDataCleanerHubInfo() {
        this.group = DataCleaner.class;
        // A nested class reference, because the cleaner is declared inside TravelUtils rather than
        // as a top-level type.
        this.impl = TravelUtils.TravelDataCleaner.class;
        this.isSingleton = false;
        this.creator = DefaultHubCreator.class;
    }
}
