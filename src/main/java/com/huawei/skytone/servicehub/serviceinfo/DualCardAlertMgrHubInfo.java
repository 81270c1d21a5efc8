/*
 * Places DualCardAlertMgrEntry in the EventDispatcher.EventFlow group as a non-singleton.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DualCardAlertMgrEntry;
import com.huawei.hms.network.networkkit.api.EventDispatcher;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

/**
 * 双卡弹窗管理hub
 *
 */
public class DualCardAlertMgrHubInfo extends ServiceHubInfo {
    public DualCardAlertMgrHubInfo() {
        this.group = EventDispatcher.EventFlow.class;
        this.impl = DualCardAlertMgrEntry.class;
        // Instances come from the entry's nested Creator, not DefaultHubCreator.
        this.creator = DualCardAlertMgrEntry.Creator.class;
        this.isSingleton = false;
    }
}
