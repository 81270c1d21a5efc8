package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.af1;
import com.huawei.hms.network.networkkit.api.d70;

/**
 * Registers af1 under d70, the group also holding TZ0, as a non-singleton made by DD.
 */
public class UIProcessInitializeItemHubInfo extends D30 {
    public UIProcessInitializeItemHubInfo() {
        this.group = d70.class;
        this.impl = af1.class;
        this.isSingleton = false;
        this.creator = DD.class;
    }
}
