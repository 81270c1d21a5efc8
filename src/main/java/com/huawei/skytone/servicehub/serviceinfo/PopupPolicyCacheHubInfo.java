/*
 * The constructor fills the inherited ServiceHubInfo fields, pairing the DataUpdateItem group with
 * PopupPolicyCacheEntry as impl, isSingleton false, and PopupPolicyCacheEntry.Creator as the
 * creator class.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DataUpdateItem;
import com.huawei.hms.network.networkkit.api.PopupPolicyCacheEntry;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class PopupPolicyCacheHubInfo extends ServiceHubInfo {
    public PopupPolicyCacheHubInfo() {
        group = DataUpdateItem.class;
        impl = PopupPolicyCacheEntry.class;
        isSingleton = false;
        creator = PopupPolicyCacheEntry.Creator.class;
    }
}
