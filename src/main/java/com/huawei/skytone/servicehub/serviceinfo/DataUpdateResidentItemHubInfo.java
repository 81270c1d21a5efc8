/*
 * Registers DataUpdateResidentItem as an implementation of the ResidentItem group, built by
 * DefaultHubCreator and not marked singleton.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DataUpdateResidentItem;
import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.ResidentItem;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

/**
 * 数据更新常驻工作项
 *
 */
public class DataUpdateResidentItemHubInfo extends ServiceHubInfo {
    public DataUpdateResidentItemHubInfo() {
        // ResidentItem is the only group this registration uses.
        this.group = ResidentItem.class;
        this.impl = DataUpdateResidentItem.class;
        this.creator = DefaultHubCreator.class;
        this.isSingleton = false;
    }
}
