/*
 * Places the nested ShakingFenceDetectionEntry.ShakingFenceDetectionInitialer class in the
 * VSimInitialer group, next to the initializer registered by TransactionMgrInitialerHubInfo.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.ShakingFenceDetectionEntry;
import com.huawei.hms.network.networkkit.api.VSimInitialer;

public class ShakingFenceDetectionInitialerHubInfo extends ServiceHubInfo {
    public ShakingFenceDetectionInitialerHubInfo() {
        this.group = VSimInitialer.class;
        // The implementation is a nested class of ShakingFenceDetectionEntry, so renaming or
        // moving that inner class means updating this reference.
        this.impl = ShakingFenceDetectionEntry.ShakingFenceDetectionInitialer.class;
        this.isSingleton = false;
        this.creator = DefaultHubCreator.class;
    }
}
