package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.android.vsim.travel.TravelUtils;
import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.p40;

/**
 * Registers TravelUtils.TravelDataCleaner under the p40 group, non-singleton, with DD as its
 * creator like the other cleaners.
 */
public class TravelDataCleanerHubInfo extends D30 {
    public TravelDataCleanerHubInfo() {
        this.group = p40.class;
        this.impl = TravelUtils.TravelDataCleaner.class;
        this.isSingleton = false;
        this.creator = DD.class;
    }
}
