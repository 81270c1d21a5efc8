/*
 * Constructs a ServiceHubInfo that lists FastExecuteResidentItem under the ResidentItem group,
 * keeps isSingleton false and uses DefaultHubCreator as creator; the constructor only assigns
 * these inherited fields and takes no arguments.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.FastExecuteResidentItem;
import com.huawei.hms.network.networkkit.api.ResidentItem;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class FastExecuteResidentItemHubInfo extends ServiceHubInfo {

    public FastExecuteResidentItemHubInfo() {
        this.group = ResidentItem.class;
        this.impl = FastExecuteResidentItem.class;
        this.isSingleton = false;
        this.creator = DefaultHubCreator.class;
    }
}
