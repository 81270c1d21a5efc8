/*
 * The constructor sets the inherited ServiceHubInfo fields: group is EventDispatcher.EventFlow,
 * impl is AutoCloseInPreloadSelector, isSingleton is false, and creator is its nested
 * CouponViewHolder class.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.android.vsim.ui.alert.resident.AutoCloseInPreloadSelector;
import com.huawei.hms.network.networkkit.api.EventDispatcher;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class ResidentNotifyFlowHubInfo extends ServiceHubInfo {
    public ResidentNotifyFlowHubInfo() {
        group = EventDispatcher.EventFlow.class;
        impl = AutoCloseInPreloadSelector.class;
        isSingleton = false;
        creator = AutoCloseInPreloadSelector.CouponViewHolder.class;
    }
}
