/*
 * Lists LocalNotifyResidentItem, imported from the outbound execution package, under the
 * ResidentItem group of a ServiceHubInfo, with isSingleton false and DefaultHubCreator as creator,
 * all set by the constructor.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.android.vsim.outbound.execution.LocalNotifyResidentItem;
import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ResidentItem;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class LocalNotifyResidentItemHubInfo extends ServiceHubInfo {

    public LocalNotifyResidentItemHubInfo() {
        this.group = ResidentItem.class;
        this.impl = LocalNotifyResidentItem.class;
        this.isSingleton = false;
        this.creator = DefaultHubCreator.class;
    }
}
