package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.Ex;
import com.huawei.hms.network.networkkit.api.G40;

/**
 * 设备信息服务
 *
 */
public class DeviceInfoKeeperImplHubInfo extends D30 {
    /**
     * Marked singleton, so every lookup of G40 shares one Ex instance.
     */
    public DeviceInfoKeeperImplHubInfo() {
        this.group = G40.class;
        this.impl = Ex.class;
        this.creator = DD.class;
        this.isSingleton = true;
    }
}
