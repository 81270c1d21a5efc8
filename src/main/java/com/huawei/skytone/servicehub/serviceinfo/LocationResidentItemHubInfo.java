/*
 * Records LocationResidentItem in the ResidentItem group of a ServiceHubInfo, with isSingleton
 * false and DefaultHubCreator as creator, next to FastExecuteResidentItem, LocalNotifyResidentItem
 * and MainCardPresetResidentItem in the same group.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.LocationResidentItem;
import com.huawei.hms.network.networkkit.api.ResidentItem;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;

public class LocationResidentItemHubInfo extends ServiceHubInfo {

    public LocationResidentItemHubInfo() {
        this.group = ResidentItem.class;
        this.impl = LocationResidentItem.class;
        this.isSingleton = false;
        this.creator = DefaultHubCreator.class;
    }
}
