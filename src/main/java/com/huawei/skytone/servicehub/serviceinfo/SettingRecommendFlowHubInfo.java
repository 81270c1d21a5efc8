/*
 * Registers SettingRecommendFlowEntry as a non-singleton member of the EventDispatcher.EventFlow
 * group.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.EventDispatcher;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.SettingRecommendFlowEntry;

public class SettingRecommendFlowHubInfo extends ServiceHubInfo {
    public SettingRecommendFlowHubInfo() {
        this.group = EventDispatcher.EventFlow.class;
        this.impl = SettingRecommendFlowEntry.class;
        this.isSingleton = false;
        // Points at the entry's nested Creator class, the pattern every EventFlow entry here
        // follows, rather than at DefaultHubCreator.
        this.creator = SettingRecommendFlowEntry.Creator.class;
    }
}
