package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.android.vsim.outbound.execution.LocalNotifyResidentItem;
import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.k70;

public class LocalNotifyResidentItemHubInfo extends D30 {

    public LocalNotifyResidentItemHubInfo() {
        // Resident item entry: LocalNotifyResidentItem joins group k70 with the other resident
        // items, created through DD, not singleton.
        this.group = k70.class;
        this.impl = LocalNotifyResidentItem.class;
        this.isSingleton = false;
        this.creator = DD.class;
    }
}
