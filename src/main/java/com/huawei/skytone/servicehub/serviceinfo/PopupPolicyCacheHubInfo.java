package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.DataUpdateItem;
import com.huawei.hms.network.networkkit.api.ZC0;

/**
 * Registers ZC0 under the E40 group, created through ZC0.a and not shared, since isSingleton is
 * false.
 */
public class PopupPolicyCacheHubInfo extends ServiceHubInfo {
    public PopupPolicyCacheHubInfo() {
        group = DataUpdateItem.class;
        impl = ZC0.class;
        isSingleton = false;
        creator = ZC0.a.class;
    }
}
