/*
 * Maps the ProcessInitializeItem group to MainProcessInitializeItem in a ServiceHubInfo, and
 * unlike the ResidentItem and VSimInitialer entries sets isSingleton to true, with
 * DefaultHubCreator as creator, all within the no-argument constructor.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.MainProcessInitializeItem;
import com.huawei.hms.network.networkkit.api.ProcessInitializeItem;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class MainProcessInitializeItemHubInfo extends ServiceHubInfo {

    public MainProcessInitializeItemHubInfo() {
        this.group = ProcessInitializeItem.class;
        this.impl = MainProcessInitializeItem.class;
        this.isSingleton = true;
        this.creator = DefaultHubCreator.class;
    }
}
