/*
 * Adds SlaveAbnormalOptimizeEntry to the EventDispatcher.EventFlow group as a non-singleton.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.EventDispatcher;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.SlaveAbnormalOptimizeEntry;

public class SlaveAbnormalOptimizeHubInfo extends ServiceHubInfo {
    public SlaveAbnormalOptimizeHubInfo() {
        this.group = EventDispatcher.EventFlow.class;
        this.impl = SlaveAbnormalOptimizeEntry.class;
        this.isSingleton = false;
        // The creator comes from the entry itself, while the config handler entry for the same
        // feature uses DefaultHubCreator.
        this.creator = SlaveAbnormalOptimizeEntry.Creator.class;
    }
}
