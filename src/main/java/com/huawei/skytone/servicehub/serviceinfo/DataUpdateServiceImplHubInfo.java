/*
 * Registers DataUpdateServiceImpl under the VSimInitialer group, built by DefaultHubCreator and
 * not flagged singleton.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.android.vsim.dataupdate.DataUpdateServiceImpl;
import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.VSimInitialer;

/**
 * 数据更新服务实现类hubInfo
 *
 */
public class DataUpdateServiceImplHubInfo extends ServiceHubInfo {
    public DataUpdateServiceImplHubInfo() {
        // The group is VSimInitialer, not DataUpdateService, which callers reach through Hive
        // routing in DataUpdateService.get().
        this.group = VSimInitialer.class;
        this.impl = DataUpdateServiceImpl.class;
        this.creator = DefaultHubCreator.class;
        this.isSingleton = false;
    }
}
