/*
 * The constructor sets the inherited ServiceHubInfo fields: group is EventDispatcher.EventFlow,
 * impl is ReportAgreementManagerEntry, isSingleton is false, and creator is that entry's nested
 * Creator class.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.EventDispatcher;
import com.huawei.hms.network.networkkit.api.ReportAgreementManagerEntry;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class ReportAgreementManagerHubInfo extends ServiceHubInfo {
    public ReportAgreementManagerHubInfo() {
        group = EventDispatcher.EventFlow.class;
        impl = ReportAgreementManagerEntry.class;
        isSingleton = false;
        creator = ReportAgreementManagerEntry.Creator.class;
    }
}
