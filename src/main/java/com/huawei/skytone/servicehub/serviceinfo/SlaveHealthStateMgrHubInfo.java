/*
 * Registers SlaveHealthStateMgrEntry in the EventDispatcher.EventFlow group, built by its nested
 * Creator.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.EventDispatcher;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.SlaveHealthStateMgrEntry;

public class SlaveHealthStateMgrHubInfo extends ServiceHubInfo {
    public SlaveHealthStateMgrHubInfo() {
        this.group = EventDispatcher.EventFlow.class;
        this.impl = SlaveHealthStateMgrEntry.class;
        // Non-singleton, the setting every EventFlow registration here uses.
        this.isSingleton = false;
        this.creator = SlaveHealthStateMgrEntry.Creator.class;
    }
}
