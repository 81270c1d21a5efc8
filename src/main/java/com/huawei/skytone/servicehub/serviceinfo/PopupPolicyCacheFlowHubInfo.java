/*
 * The constructor sets the inherited ServiceHubInfo fields: group becomes
 * EventDispatcher.EventFlow, impl becomes PopupPolicyCacheFlowEntry, isSingleton is false, and
 * creator is that entry's own nested Creator class.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.EventDispatcher;
import com.huawei.hms.network.networkkit.api.PopupPolicyCacheFlowEntry;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class PopupPolicyCacheFlowHubInfo extends ServiceHubInfo {
    public PopupPolicyCacheFlowHubInfo() {
        group = EventDispatcher.EventFlow.class;
        impl = PopupPolicyCacheFlowEntry.class;
        isSingleton = false;
        creator = PopupPolicyCacheFlowEntry.Creator.class;
    }
}
