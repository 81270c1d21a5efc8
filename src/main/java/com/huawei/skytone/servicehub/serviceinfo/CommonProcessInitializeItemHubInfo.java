/*
 * Registers CommonProcessInitializeItem as an implementation of the ProcessInitializeItem group,
 * built by DefaultHubCreator.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.CommonProcessInitializeItem;
import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ProcessInitializeItem;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

/**
 * 公共初始化工作项
 *
 */
public class CommonProcessInitializeItemHubInfo extends ServiceHubInfo {
    public CommonProcessInitializeItemHubInfo() {
        this.group = ProcessInitializeItem.class;
        this.impl = CommonProcessInitializeItem.class;
        this.creator = DefaultHubCreator.class;
        // Marked singleton, unlike the HubService default of false.
        this.isSingleton = true;
    }
}
