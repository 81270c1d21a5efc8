/*
 * Puts BaseStationCheckFlowEntry into the EventDispatcher.EventFlow group as a non-singleton.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.BaseStationCheckFlowEntry;
import com.huawei.hms.network.networkkit.api.EventDispatcher;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

/**
 * 基站检测流程hubInfo
 *
 */
public class BaseStationCheckFlowHubInfo extends ServiceHubInfo {
    public BaseStationCheckFlowHubInfo() {
        this.group = EventDispatcher.EventFlow.class;
        this.impl = BaseStationCheckFlowEntry.class;
        // Like the other event flow entries, this one names its own nested Creator in place of
        // DefaultHubCreator.
        this.creator = BaseStationCheckFlowEntry.Creator.class;
        this.isSingleton = false;
    }
}
