/*
 * The constructor sets the inherited ServiceHubInfo fields: group is EventDispatcher.EventFlow,
 * impl is PrepareVSimBaseOOBEFlowEntry, isSingleton is false, and creator is that entry's nested
 * Creator class.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.EventDispatcher;
import com.huawei.hms.network.networkkit.api.PrepareVSimBaseOOBEFlowEntry;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class PrepareVSimBaseOOBEFlowHubInfo extends ServiceHubInfo {
    public PrepareVSimBaseOOBEFlowHubInfo() {
        group = EventDispatcher.EventFlow.class;
        impl = PrepareVSimBaseOOBEFlowEntry.class;
        isSingleton = false;
        creator = PrepareVSimBaseOOBEFlowEntry.Creator.class;
    }
}
