/*
 * Describes one ServiceHubInfo entry through its constructor, pairing the
 * EventDispatcher.EventFlow group with DuringRenewalAlertFlowEntry, marking it non-singleton and
 * naming the entry's own nested Creator as creator class.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DuringRenewalAlertFlowEntry;
import com.huawei.hms.network.networkkit.api.EventDispatcher;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class DuringRenewalAlertFlowHubInfo extends ServiceHubInfo {

    public DuringRenewalAlertFlowHubInfo() {
        this.group = EventDispatcher.EventFlow.class;
        this.impl = DuringRenewalAlertFlowEntry.class;
        this.isSingleton = false;
        this.creator = DuringRenewalAlertFlowEntry.Creator.class;
    }
}
