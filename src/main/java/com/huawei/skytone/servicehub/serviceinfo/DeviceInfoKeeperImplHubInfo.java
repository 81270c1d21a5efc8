/*
 * Registers DeviceInfoKeeperImpl as the implementation of the DeviceInfoKeeper group, built by
 * DefaultHubCreator.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.DeviceInfoKeeper;
import com.huawei.hms.network.networkkit.api.DeviceInfoKeeperImpl;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

/**
 * 设备信息服务
 *
 */
public class DeviceInfoKeeperImplHubInfo extends ServiceHubInfo {
    public DeviceInfoKeeperImplHubInfo() {
        this.group = DeviceInfoKeeper.class;
        this.impl = DeviceInfoKeeperImpl.class;
        this.creator = DefaultHubCreator.class;
        // Marked singleton, departing from HubService's false default for isSingleton.
        this.isSingleton = true;
    }
}
